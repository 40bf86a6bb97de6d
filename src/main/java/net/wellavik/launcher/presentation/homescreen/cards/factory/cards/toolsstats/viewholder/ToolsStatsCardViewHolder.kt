package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.toolsstats.viewholder

import android.view.ViewGroup
import net.wellavik.domain.homescreen.toolsstats.ToolsCardData
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardRow
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.LegacyCardViewHolder

/** The tools stats card of the legacy home: one row a tool, opening the tool. */
class ToolsStatsCardViewHolder(parent: ViewGroup) : LegacyCardViewHolder(parent) {

    fun bind(card: ToolsCardData, onStat: (url: String) -> Unit) {
        show(null)
        showRows(card.stats.map { stat -> CardRow(stat.title, stat.value) { onStat(stat.key) } })
    }
}
