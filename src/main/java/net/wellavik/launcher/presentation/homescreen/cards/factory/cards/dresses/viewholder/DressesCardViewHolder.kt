/*
 * Binds dress data onto the shared legacy card layout: a header, a button label that can carry a
 * count, and one image row per dress, with every click sent to the same open callback along with a
 * URL.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.dresses.viewholder

import android.view.ViewGroup
import net.wellavik.domain.homescreen.dresses.DressesCardData
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardRow
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.LegacyCardViewHolder

/** The dresses card of the legacy home: the saved dresses; each opens its page. */
class DressesCardViewHolder(parent: ViewGroup) : LegacyCardViewHolder(parent) {

    fun bind(card: DressesCardData, onOpen: (url: String) -> Unit) {
        // A count of zero or less leaves the label bare; label "Saved" with count 3 gives "Saved
        // (3)".
        val label = if (card.count > 0) "${card.label} (${card.count})" else card.label
        show(card.title, null, null, label) { onOpen(card.url) }
        showRows(card.dresses.map { dress -> CardRow(card.label, imageUrl = dress.imageUrl) { onOpen(dress.url) } })
    }
}
