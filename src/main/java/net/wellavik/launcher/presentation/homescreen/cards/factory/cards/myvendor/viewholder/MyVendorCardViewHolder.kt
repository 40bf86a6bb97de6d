package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.myvendor.viewholder

import android.view.ViewGroup
import net.wellavik.domain.homescreen.vendorteam.VendorTeamEntity
import net.wellavik.domain.homescreen.vendorteam.VendorTeamItemEntity
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardRow
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.LegacyCardViewHolder

/**
 * The vendor team card of the legacy home: one row a category of the team (the vendor hired, or
 * the category); a row opens its vendor or adds one, the title shows the whole team.
 */
class MyVendorCardViewHolder(parent: ViewGroup) : LegacyCardViewHolder(parent) {
    var onVendorClick: ((VendorTeamItemEntity) -> Unit)? = null
    var onMoreClick: (() -> Unit)? = null

    init {
        title.setOnClickListener { onMoreClick?.invoke() }
    }
}

object MyVendorCardBinder {
    fun bind(viewHolder: MyVendorCardViewHolder, card: VendorTeamEntity, onClick: () -> Unit) {
        viewHolder.show(card.title, "${card.bookedVendorCount}/${card.totalVendorCount}", null, card.ctlButtonTitle, onClick)
        viewHolder.showRows(card.items.map { item ->
            CardRow(item.title, item.categoryDescription, item.imageUrl.ifEmpty { null }) { viewHolder.onVendorClick?.invoke(item) }
        })
    }
}
