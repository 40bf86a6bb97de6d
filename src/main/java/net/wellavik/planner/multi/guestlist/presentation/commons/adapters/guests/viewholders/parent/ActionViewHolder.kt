/*
 * Shows a guest-list row whose whole root view acts as one button. The adapter builds it from the
 * row binding, layoutId ties it to its view type, and bindClickListener sets the root's tap
 * handler.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.databinding.GuestListRootBinding

class ActionViewHolder(
    private val viewBinding: GuestListRootBinding,
    adapter: FlexibleAdapter<*>
) : FlexibleViewHolder(viewBinding.root, adapter) {

    companion object {
        val layoutId = GuestListViewTypes.action
    }

    /**
     * Replaces any earlier root listener; a null onClick still leaves the root clickable, but a
     * tap then does nothing.
     */
    fun bindClickListener(onClick: (() -> Unit)?) {
        viewBinding.root.setOnClickListener { onClick?.invoke() }
    }
}
