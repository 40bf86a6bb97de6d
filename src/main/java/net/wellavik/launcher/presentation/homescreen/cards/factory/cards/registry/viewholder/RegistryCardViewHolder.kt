package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.registry.viewholder

import android.view.ViewGroup
import net.wellavik.domain.homescreen.registry.RegistryCardData
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.LegacyCardViewHolder

/** The registry card of the legacy home. */
class RegistryCardViewHolder(parent: ViewGroup) : LegacyCardViewHolder(parent)

object RegistryCardBinder {
    /** The card and its button open the couple's registry. */
    fun bind(viewHolder: RegistryCardViewHolder, card: RegistryCardData, onClick: () -> Unit) {
        viewHolder.show(card.title, card.text, card.fullImageUrl ?: card.halfImageUrl, card.buttonText, onClick)
    }
}
