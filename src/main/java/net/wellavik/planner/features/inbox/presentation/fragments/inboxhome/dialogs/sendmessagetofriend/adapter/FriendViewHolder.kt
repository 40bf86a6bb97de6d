/*
 * Fills one friend row with the name, an avatar and a click listener that has a spoken label. The
 * avatar is either an image loaded from a URL or a tinted circle with the name's first letter.
 * Because rows are recycled, each path undoes what the other one sets: the image path hides the
 * initial views, and the fallback clears the image.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.loadDrawable
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.reset
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.planner.features.inbox.databinding.InboxSummaryBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model.Friend
import net.wellavik.planner.ui.databinding.AvatarBinding

internal class FriendViewHolder(
    private val viewBinding: InboxSummaryBinding,
) : RecyclerView.ViewHolder(viewBinding.root), AccessibilitySupport {

    fun bind(friend: Friend, onClick: () -> Unit) {
        bindAvatar(friend)
        bindName(friend)
        // The listener is replaced on each bind, so a recycled row never reports the friend it
        // showed before.
        itemView.setOnClickListener { onClick() }
        itemView.prepareAccessibility()
    }

    private fun bindAvatar(friend: Friend) {
        viewBinding.headerBinding.loadAvatar(friend)
    }

    private fun bindName(friend: Friend) {
        viewBinding.summaryText.text = friend.name
    }

    private fun AvatarBinding.loadAvatar(friend: Friend) {
        // A null avatar, a null imageUrl or an empty string all take the initials path.
        val avatarUrl = friend.avatar?.imageUrl?.takeIf { it.isNotEmpty() }
        if (avatarUrl != null) {
            val imageView = this.image
            showAvatarImage(this)
            // The success callback makes the image visible. The failure callback falls back to
            // initials on this same AvatarBinding.
            imageView.loadUrl(avatarUrl, true, { imageView.visible() }, { showInitialsFallback(this, friend) })
        } else {
            showInitialsFallback(this, friend)
        }
    }

    private fun showInitialsFallback(binding: AvatarBinding, friend: Friend) {
        val imageView = binding.image
        // Clears any earlier drawable, so a recycled row does not keep another friend's picture.
        imageView.loadDrawable(null)
        imageView.reset()
        binding.initial.apply {
            visible()
            // An empty name shows no initial.
            text = friend.name.firstOrNull()?.toString()
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        }
        binding.initialBackground.apply {
            visible()
            // A missing or empty colorHex uses the fixed default. A non-empty string that
            // Color.parseColor cannot read makes it throw IllegalArgumentException.
            val hex = friend.avatar?.colorHex?.takeIf { it.isNotEmpty() } ?: "#C7C9C0"
            backgroundTintList = ColorStateList.valueOf(Color.parseColor(hex))
        }
    }

    private fun showAvatarImage(binding: AvatarBinding) {
        binding.image.reset()
        binding.initial.gone()
        binding.initialBackground.gone()
    }
}
