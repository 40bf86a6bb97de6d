/*
 * Shows a button row whose click runs an action supplied by the caller.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.databinding.ButtonBarBinding

class AddGuestsViewHolder(private val viewBinding: ButtonBarBinding, adapter: FlexibleAdapter<*>) :
    FlexibleViewHolder(viewBinding.root, adapter) {

    companion object {
        private val LAYOUT_ID = GuestListViewTypes.ADD_GUESTS
        fun getLayoutId() = LAYOUT_ID
    }

    /**
     * A null action leaves the button clickable, but tapping it does nothing; each bind replaces
     * the previous listener.
     */
    fun bindAddGuests(action: (() -> Unit)?) {
        viewBinding.button.setOnClickListener { action?.invoke() }
    }
}
