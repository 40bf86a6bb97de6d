/*
 * Binds one guest row in the guest list: the name text, a selection checkbox, a card tinted by
 * status and two dividers. Tint, click handlers and divider visibility are worked out again on
 * every bind. They come from the arguments and from whether the owning adapter is a
 * GuestListAdapter with expandable set, so a recycled holder carries no look over from its
 * previous guest.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.child

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.multi.guestlist.ColorIds
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.databinding.GuestItemBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.GuestListAdapter
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest

class GuestChildViewHolder(private val viewBinding: GuestItemBinding, adapter: FlexibleAdapter<*>?) :
    FlexibleViewHolder(viewBinding.root, adapter), GuestAccessibility {

    companion object {
        private val LAYOUT_ID = GuestListViewTypes.GUEST_CHILD
        fun getLayoutId() = LAYOUT_ID
    }

    fun bind(item: Guest?, showDivider: Boolean, hideFirstDivider: Boolean, isSetupV3: Boolean) {
        // This is true only when the adapter is a GuestListAdapter whose expandable is true; any
        // other adapter, or a null one, gives false.
        val isExpandable = (mAdapter as? GuestListAdapter)?.expandable == true
        viewBinding.detailText.text = "${item?.name} ${item?.lastName}"
        viewBinding.detailText.prepareContentDescription(item, isSetupV3)
        viewBinding.checkView.setChecked(item?.isSelected ?: false)
        // With isSetupV3 the card takes its status colour, and a null item or an unlisted status
        // falls back to the PENDING colour; without it the card is transparent.
        val colorRes = if (isSetupV3) {
            when (item?.status) {
                Guest.Status.PENDING -> ColorIds.PENDING
                Guest.Status.ATTENDING -> ColorIds.ATTENDING
                Guest.Status.DECLINED -> ColorIds.DECLINED
                else -> ColorIds.PENDING
            }
        } else {
            android.R.color.transparent
        }
        viewBinding.card.setCardBackgroundColor(viewBinding.card.context.color(colorRes))
        if (isExpandable) {
            // Tapping the name asks the adapter to move this guest, and the listener is attached
            // only in expandable mode.
            viewBinding.detailText.setOnClickListener { item?.let { (mAdapter as? GuestListAdapter)?.moveGuest(item) } }
            viewBinding.detailText.prepareActionDescription()
        }
        // Flips the checkbox based on the item's stored isSelected rather than the view's state,
        // then reports the new checked state to the adapter; for a null item it only unchecks.
        val onCheckboxClicked = {
            viewBinding.checkView.setChecked(item != null && !item.isSelected)
            item?.let { (mAdapter as? GuestListAdapter)?.selectGuest(item, viewBinding.checkView.isChecked()) }
        }
        when ((mAdapter as? GuestListAdapter)?.expandable) {
            true -> {
                viewBinding.checkView.setOnClickListener { onCheckboxClicked() }
            }

            false -> {
                viewBinding.checkView.setOnClickListener { onCheckboxClicked() }
            }

            else -> {}
        }
        viewBinding.checkView.prepareActionDescription(isExpandable)
        // hideFirstDivider hides the top divider, while showDivider separately controls the
        // divider between related rows.
        viewBinding.topDivider.visibleOrGone(!hideFirstDivider)
        viewBinding.relatedDivider.visibleOrGone(showDivider)
    }
}
