/*
 * Binds a review app card onto a legacy card holder. The shared show call takes the title, the
 * body, the image, headerText and the primary action. The binder then sets up the secondary button
 * itself.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reviewapp.viewholder

import android.view.ViewGroup
import net.wellavik.domain.homescreen.reviewapp.ReviewAppCard
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.LegacyCardViewHolder
import net.wellavik.libraries.android.extensions.visibleOrGone

/** The review app card of the legacy home: two answers, yes (primary) and no (secondary). */
class ReviewAppCardViewHolder(parent: ViewGroup) : LegacyCardViewHolder(parent)

object ReviewAppCardBinder {
    fun bind(viewHolder: ReviewAppCardViewHolder, data: ReviewAppCard, primaryAction: () -> Unit, secondaryAction: () -> Unit) {
        // The body is cardTitle, a newline, then cardText. headerText goes in the slot where the
        // other binders pass their button text.
        viewHolder.show(data.title, "${data.cardTitle}\n${data.cardText}", data.cardImageUrl, data.headerText, primaryAction)
        viewHolder.secondaryButton.text = data.actionText
        viewHolder.secondaryButton.visibleOrGone(data.actionText.isNotEmpty())
        viewHolder.secondaryButton.setOnClickListener { secondaryAction() }
    }
}
