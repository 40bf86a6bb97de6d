/*
 * Builds a list item that shows a PendingGuestsBanner in the icon card layout. It creates a
 * PendingGuestsBannerViewHolder and passes it the banner and the click callback on each bind.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.guestlist.databinding.IconCardBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent.PendingGuestsBannerViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuestsBanner

class PendingGuestsBannerItem(
    private val banner: PendingGuestsBanner,
    val onClick: (() -> Unit)?
) : AbstractFlexibleItem<PendingGuestsBannerViewHolder>() {

    override fun getLayoutRes(): Int = PendingGuestsBannerViewHolder.layoutId

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<*>>
    ): PendingGuestsBannerViewHolder = PendingGuestsBannerViewHolder(IconCardBinding.bind(view), adapter)

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<*>>,
        holder: PendingGuestsBannerViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        holder.bindBanner(banner, onClick)
    }

    /**
     * Items match only when both the banner and the callback are equal, so equal items always give
     * equal sums in hashCode.
     */
    override fun equals(other: Any?): Boolean =
        other is PendingGuestsBannerItem && banner == other.banner && onClick == other.onClick

    /**
     * A null onClick adds 0 to the sum, since Kotlin's hashCode on a nullable value returns 0 for
     * null.
     */
    override fun hashCode(): Int = banner.hashCode() + onClick.hashCode()
}
