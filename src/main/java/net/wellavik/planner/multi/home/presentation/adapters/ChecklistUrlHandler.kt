/*
 * Routes a checklist URL tap by login state: logged-in users fire a secondary event for the tapped
 * URL, and others open the checklist's own URL.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.checklist.Checklist
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.ChecklistCardViewModel
import net.wellavik.planner.multi.home.presentation.adapters.cards.checklist.viewholders.ChecklistCardViewHolder

class ChecklistUrlHandler(
    private val checklist: Checklist,
    private val viewHolder: ChecklistCardViewHolder,
    private val viewModel: ChecklistCardViewModel,
    private val adapter: HomeCardsAdapter
) {
    fun onUrlSelected(url: String) {
        // A null login value counts as logged out, and the tapped url is then unused.
        if (viewHolder.isUserLogged.value == true) {
            adapter.fireSecondaryEvent(url, adapter.config.trackingEvents.trackChecklistItem)
        } else {
            adapter.openUrl(checklist.url())
        }
    }
}
