/*
 * Holds one tappable action row in the event form settings list. Tapping its title runs the
 * callback the adapter passed in, or does nothing when that callback is null.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.adapter

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderEventFormSettingRemoveEventBinding

class ActionViewHolder(
    view: ViewHolderEventFormSettingRemoveEventBinding,
    private val onClickAction: (() -> Unit)?
) : RecyclerView.ViewHolder(view.root) {

    init {
        view.title.setOnClickListener(null)
        view.title.setOnClickListener { onClickAction?.invoke() }
    }

}
