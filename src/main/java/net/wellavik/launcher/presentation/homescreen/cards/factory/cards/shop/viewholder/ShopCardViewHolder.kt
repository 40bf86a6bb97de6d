package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.shop.viewholder

import android.view.ViewGroup
import net.wellavik.domain.homescreen.shop.ShopCardData
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.LegacyCardViewHolder

/** The shop card of the legacy home. */
class ShopCardViewHolder(parent: ViewGroup) : LegacyCardViewHolder(parent)

object ShopCardBinder {
    /** The content's picture, or the default one; the card and its button open the shop. */
    fun bind(viewHolder: ShopCardViewHolder, card: ShopCardData, onClick: () -> Unit) {
        viewHolder.show(card.title, card.text, card.imageUrl ?: card.defaultImage, card.buttonText, onClick)
        viewHolder.itemView.setOnClickListener { onClick() }
    }
}
