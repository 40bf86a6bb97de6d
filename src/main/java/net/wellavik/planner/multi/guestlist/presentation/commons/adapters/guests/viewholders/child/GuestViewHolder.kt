/*
 * Holds one guest row bound to the ViewHolderGuestBinding layout and exposes the layout id that
 * the adapter items use.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.child

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderGuestBinding

class GuestViewHolder(
    private val binding: ViewHolderGuestBinding,
    adapter: FlexibleAdapter<*>?
) : FlexibleViewHolder(binding.root, adapter) {

    companion object {
        val layoutId = GuestListViewTypes.viewHolderGuest
    }

    /**
     * Each call replaces the row's click listener; a null onClick leaves the row clickable but
     * doing nothing. The top divider shows only when hideDivider is false.
     */
    fun bindDivider(hideDivider: Boolean, onClick: (() -> Unit)?) {
        itemView.setOnClickListener { onClick?.invoke() }
        binding.topDivider.visibleOrGone(!hideDivider)
    }
}
