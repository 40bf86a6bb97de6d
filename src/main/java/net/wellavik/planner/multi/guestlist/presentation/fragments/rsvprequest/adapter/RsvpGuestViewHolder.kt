/*
 * Binds one RSVP guest row: the name, the email or a no-email placeholder in a matching text
 * style, a check shown only when an email exists, and an optional bottom separator. Tapping the
 * row toggles the guest's isSelected flag and announces the change, but only when the guest has an
 * email; the passed callback runs on every tap. An accessibility delegate, set again on each bind,
 * labels the click action to match the guest's current state.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.adapter

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderRsvpGuestBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest

class RsvpGuestViewHolder(val binding: ViewHolderRsvpGuestBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(contact: RSVPGuest, onClick: () -> Unit) = with(binding) {
        tvName.text = contact.fullName()

        // An empty email becomes null, so the placeholder text and noEmailStyle are used below.
        val email = contact.email.takeIf { it.isNotEmpty() }
        tvEmail.text = email ?: tvEmail.context.getString(R.string.no_email)

        TextViewCompat.setTextAppearance(
            tvEmail,
            R.style.emailStyle.takeIf { !email.isNullOrEmpty() } ?: R.style.noEmailStyle
        )

        // The listener changes isSelected on the guest object itself, not on a copy held by the
        // holder, and reads it again on each tap.
        itemView.setOnClickListener {
            if (!email.isNullOrEmpty()) {
                contact.isSelected = !contact.isSelected
                ivCheck.setChecked(contact.isSelected)

                val event = contact.fullName() + " " + it.resources.getString(
                    if (contact.isSelected) R.string.selected_description
                    else R.string.unselected_description
                )
                itemView.announceForAccessibility(event)
            }
            // This runs whether or not the guest has an email; for an email-less guest the adapter
            // supplies a callback that asks to add one.
            onClick.invoke()
        }

        // Reapplied on every bind so that a recycled holder does not keep the previous guest's
        // check state.
        ivCheck.setChecked(contact.isSelected, false)
        ivCheck.visibleOrGone(contact.email.isNotEmpty())
        bottomSeparator.visibleOrGone(contact.drawSeparator)

        bindEmailDescription(this, contact)
    }

    fun bindEmailDescription(binding: ViewHolderRsvpGuestBinding, contact: RSVPGuest) {
        if (contact.email.isNotEmpty()) {
            binding.tvEmail.contentDescription =
                binding.root.context.getString(R.string.email_label) + " " +
                contact.email
        } else {
            // Cleared so that a recycled row does not keep the previous guest's email description.
            binding.tvEmail.contentDescription = null
        }

        // The delegate captures this contact and reads isSelected each time node info is built, so
        // the click label follows later toggles. A selected guest gives selected_action, an
        // unselected one gives unselected_action, and a guest with no email gives no_email.
        ViewCompat.setAccessibilityDelegate(
            itemView, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                val actionText: String = if (contact.email.isNotEmpty()) {
                    host.resources.getString(
                        if (contact.isSelected) R.string.selected_action
                        else R.string.unselected_action
                    )
                } else {
                    host.resources.getString(R.string.no_email)
                }
                info.addAction(
                    AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK, actionText
                    )
                )
            }
        })
    }
}
