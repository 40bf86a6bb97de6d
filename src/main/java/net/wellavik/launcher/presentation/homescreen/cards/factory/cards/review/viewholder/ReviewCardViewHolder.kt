/*
 * Draws the review card: the binder builds its text from a format string and shows a rating bar
 * whose user changes report whole stars.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.review.viewholder

import android.view.ViewGroup
import net.wellavik.domain.homescreen.review.ReviewCard
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.LegacyCardViewHolder

/** The review card of the legacy home: the stars given to a hired vendor open its review. */
class ReviewCardViewHolder(parent: ViewGroup) : LegacyCardViewHolder(parent)

object ReviewCardBinder {
    fun bind(viewHolder: ReviewCardViewHolder, card: ReviewCard, onRate: (stars: Int) -> Unit, onClick: () -> Unit) {
        // subtitleFormat is filled with count and then total; "%d of %d" with 2 and 5 gives "2 of
        // 5".
        viewHolder.show(
            card.title,
            "${String.format(card.subtitleFormat, card.count, card.total)}\n${card.questionText} ${card.highlightedText}?",
            card.cardImageUrl,
            card.buttonText,
            onClick
        )
        viewHolder.rating.visibility = android.view.View.VISIBLE
        // Removing the listener first means resetting to 0 reaches no listener.
        viewHolder.rating.setOnRatingBarChangeListener(null)
        viewHolder.rating.rating = 0f
        // Only changes made by the user are reported, and toInt truncates, so 3.5 stars are sent
        // as 3.
        viewHolder.rating.setOnRatingBarChangeListener { _, stars, fromUser -> if (fromUser) onRate(stars.toInt()) }
    }
}
