/*
 * Draws the guest list card: the binder fills the header from the data and lists each guest group
 * as a row with its label and its count as text.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestlist.viewholder

import android.view.ViewGroup
import net.wellavik.domain.homescreen.guestlist.GuestListData
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardRow
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.LegacyCardViewHolder

/** The guest list card of the legacy home: the server's counts, one row each. */
class GuestListCardViewHolder(parent: ViewGroup) : LegacyCardViewHolder(parent)

object GuestListCardBinder {
    fun bind(viewHolder: GuestListCardViewHolder, card: GuestListData, onClick: () -> Unit) {
        // The card's own image comes first; defaultImageUrl is used only when imageUrl is null.
        viewHolder.show(card.title, card.description, card.imageUrl ?: card.defaultImageUrl, card.buttonText, onClick)
        // These rows get no click action; a count of 12 shows as the text "12".
        viewHolder.showRows(card.guests.map { CardRow(it.label, it.count.toString()) })
    }
}
