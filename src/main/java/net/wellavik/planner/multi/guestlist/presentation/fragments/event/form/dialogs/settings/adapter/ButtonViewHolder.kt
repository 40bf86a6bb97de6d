/*
 * Holds the action link of a button row. SettingsAdapter sets its text and callback on every bind.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.adapter

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderEventFormSettingButtonBinding

class ButtonViewHolder(
    private val view: ViewHolderEventFormSettingButtonBinding
) : RecyclerView.ViewHolder(view.root) {

    private var onActionClick: (() -> Unit)? = null

    fun setActionText(value: String) {
        view.lnkAction.text = value
    }

    fun setActionClickListener(clickListener: (() -> Unit)?) {
        onActionClick = clickListener
        // This replaces the listener from any earlier bind, so a recycled holder runs only the
        // latest callback. A null callback leaves a listener that does nothing.
        view.lnkAction.setOnClickListener {
            clickListener?.invoke()
        }
    }
}
