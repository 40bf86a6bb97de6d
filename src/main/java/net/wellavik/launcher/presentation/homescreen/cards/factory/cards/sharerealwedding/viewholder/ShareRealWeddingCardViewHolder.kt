/*
 * Binds the share real wedding card onto a legacy card holder with one show call: title, text, an
 * image, the button text and onClick.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.sharerealwedding.viewholder

import android.view.ViewGroup
import net.wellavik.domain.homescreen.sharewedding.ShareWedding
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.LegacyCardViewHolder

/** The share real wedding card of the legacy home. */
class ShareRealWeddingCardViewHolder(parent: ViewGroup) : LegacyCardViewHolder(parent)

object ShareRealWeddingCardBinder {
    fun bind(viewHolder: ShareRealWeddingCardViewHolder, card: ShareWedding, onClick: () -> Unit) {
        // A null imageUrl falls back to the card's defaultImageUrl.
        viewHolder.show(card.title, card.text, card.imageUrl ?: card.defaultImageUrl, card.buttonText, onClick)
    }
}
