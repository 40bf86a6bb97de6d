package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.guestsapp.viewholder

import android.view.ViewGroup
import net.wellavik.domain.homescreen.guest.GuestCardData
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardRow
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.LegacyCardViewHolder

/** The guests app card of the legacy home: the guests who joined the app, one row each. */
class GuestsAppCardViewHolder(parent: ViewGroup) : LegacyCardViewHolder(parent) {

    fun bind(card: GuestCardData, onClick: () -> Unit) {
        val body = listOf(card.heading, card.text).filter { it.isNotEmpty() }.joinToString("\n")
        show(card.title, body, card.imageUrl ?: card.defaultImageUrl, card.buttonText, onClick)
        showRows(card.guests.map { CardRow("", imageUrl = it.imageUrl, onClick = onClick) })
    }
}
