/*
 * Shows the pending-guests card: the pending count as the title, the banner's title as the
 * subtitle, and the whole card as one tap target whose callback comes from the caller.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.databinding.IconCardBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuestsBanner

class PendingGuestsBannerViewHolder(
    private val viewBinding: IconCardBinding,
    adapter: FlexibleAdapter<*>
) : FlexibleViewHolder(viewBinding.root, adapter) {

    companion object {
        val layoutId = GuestListViewTypes.pendingGuestsBanner
    }

    fun bindBanner(banner: PendingGuestsBanner, onClick: (() -> Unit)?) {
        with(viewBinding) {
            // The count is shown through plain toString(), so 0 appears as "0" with no plural
            // wording or number formatting.
            titleText.text = banner.pendingNumber.toString()
            subtitleText.text = banner.title
            // A null onClick leaves the card clickable, but a tap then has no effect.
            root.setOnClickListener { onClick?.invoke() }
        }
    }

}
