package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.deals.viewholder

import android.view.ViewGroup
import net.wellavik.domain.homescreen.deals.DealsSection
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardRow
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.LegacyCardViewHolder

/** The deals card of the legacy home: a claimed deal shows its coupon. */
class DealsCardViewHolder(parent: ViewGroup) : LegacyCardViewHolder(parent) {
    /** The deals left to claim, as the server counts them. */
    var dealsCount: Int? = null
}

object DealsCardBinder {
    /** A deal picked (by its id) is claimed; the button lists all the deals. */
    fun bind(viewHolder: DealsCardViewHolder, data: DealsSection, primaryAction: (Int) -> Unit, secondaryAction: () -> Unit) {
        viewHolder.show(data.title, data.description, null, data.subtitle, secondaryAction)
        fun rows(): List<CardRow> = data.deals.map { deal ->
            CardRow(deal.title, if (deal.claimed) deal.coupon else deal.description, deal.imageUrl, deal.claimed) {
                if (!deal.claimed) {
                    primaryAction(deal.id)
                    viewHolder.showRows(rows())
                }
            }
        }
        viewHolder.showRows(rows())
    }
}
