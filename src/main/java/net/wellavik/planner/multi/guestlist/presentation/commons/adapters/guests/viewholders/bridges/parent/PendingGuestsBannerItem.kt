package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.b
import eu.davidea.flexibleadapter.items.c
import eu.davidea.flexibleadapter.items.g
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderPendingGuestsBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent.PendingGuestsBannerViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuestsBanner

/**
 * Banner row built from a PendingGuestsBanner, with a click handler that may be null.
 */
class PendingGuestsBannerItem(
    private val banner: PendingGuestsBanner,
    val onClick: (() -> Unit)?
) : c<PendingGuestsBannerViewHolder>() {

    override fun e(): Int = PendingGuestsBannerViewHolder.layoutId

    override fun j(
        view: View,
        adapter: b<g<RecyclerView.d0>>
    ): PendingGuestsBannerViewHolder = PendingGuestsBannerViewHolder(ViewHolderPendingGuestsBinding.bind(view), adapter)

    override fun n(
        adapter: b<g<RecyclerView.d0>>,
        holder: PendingGuestsBannerViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        holder.bindBanner(banner, onClick)
    }

    /**
     * Items are equal only when both the banner and the handler compare equal, so a new lambda
     * makes the item differ.
     */
    override fun equals(other: Any?): Boolean =
        other is PendingGuestsBannerItem && banner == other.banner && onClick == other.onClick

    /**
     * A null onClick hashes to 0, so the hash is then just the banner's hash.
     */
    override fun hashCode(): Int = banner.hashCode() + onClick.hashCode()
}
