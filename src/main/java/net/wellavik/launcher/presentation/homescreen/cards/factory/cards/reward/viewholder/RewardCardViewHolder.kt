/*
 * Binds the rewards card onto a legacy card holder with one show call: title, text, no image and
 * the button text, with onClick as the action.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reward.viewholder

import android.view.ViewGroup
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.LegacyCardViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.reward.viewmodel.RewardCard

/** The rewards card of the legacy home. */
class RewardCardViewHolder(parent: ViewGroup) : LegacyCardViewHolder(parent)

object RewardCardBinder {
    fun bind(viewHolder: RewardCardViewHolder, card: RewardCard, onClick: () -> Unit) {
        viewHolder.show(card.title, card.text, null, card.buttonText, onClick)
    }
}
