/*
 * Reacts to a checklist item tap in three steps: it notifies the adapter's deep-link callback,
 * posts a tracking value to the shared view model, then selects the item.
 */
package net.wellavik.planner.multi.home.presentation.adapters

import net.wellavik.domain.homescreen.checklist.ChecklistItem
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.ChecklistCardViewModel
import net.wellavik.planner.multi.home.presentation.adapters.cards.checklist.viewholders.ChecklistCardViewHolder

class ChecklistItemSelectedHandler(
    private val viewHolder: ChecklistCardViewHolder,
    private val viewModel: ChecklistCardViewModel,
    private val adapter: HomeCardsAdapter
) {
    fun onChecklistItemSelected(item: ChecklistItem) {
        adapter.onDeepLink?.invoke(item.id().toString())
        // Logged-in users get trackChecklist. Otherwise, or when that value is null,
        // trackChecklistItem is posted.
        adapter.sharedViewModel.pendingUrl.postValue(adapter.config.trackingEvents.let {
            it.trackChecklist.takeIf { viewHolder.isUserLogged.value == true } ?: it.trackChecklistItem
        })
        viewModel.selectChecklistItem(item)
    }
}
