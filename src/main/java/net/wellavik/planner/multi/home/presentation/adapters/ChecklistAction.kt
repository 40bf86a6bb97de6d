/*
 * Handler that takes a string and, on each call, passes the checklist card's link to the adapter's
 * secondary event with the checklist tracking event from the adapter config.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.checklist.ChecklistCardData
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.ChecklistViewModel
import net.wellavik.planner.multi.home.presentation.adapters.cards.checklist.viewholders.ChecklistCardViewHolder

class ChecklistAction(
    private val checklistCard: ChecklistCardData,
    private val cardHolder: ChecklistCardViewHolder,
    private val viewModel: ChecklistViewModel,
    private val adapter: HomeCardsAdapter
) : (String) -> Unit {
    override fun invoke(p1: String) {
        // The link and the tracking event are read on every call, not when the handler is built.
        adapter.fireSecondaryEvent(
            checklistCard.getLink(),
            adapter.config.trackingEvents.trackChecklist
        )
    }
}
