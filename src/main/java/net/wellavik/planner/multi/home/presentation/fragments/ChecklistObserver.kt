package net.wellavik.planner.multi.home.presentation.fragments

import androidx.lifecycle.Observer
import net.wellavik.domain.homescreen.checklist.ChecklistItem
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel.ChecklistViewModel
import net.wellavik.libraries.lib_events.model.Event

/**
 * Observer for [Event] of [ChecklistItem]
 *
 * @param checklistViewModel [ChecklistViewModel] of the checklist card
 * @param hscFragment [HomeScreenFragment]
 *
 * Parses [Event] of [ChecklistItem] in order to update the checklist card in a fine grained manner.
 */
internal class ChecklistObserver(
    private val checklistViewModel: ChecklistViewModel,
    private val hscFragment: HomeScreenFragment,
) : Observer<Event<ChecklistItem>> {
    override fun onChanged(t: Event<ChecklistItem>?) {
        // If the binding, list or checklist holder is missing, nothing is updated for this item.
        t?.consume { item ->
            hscFragment.let { frag ->
                frag.binding?.let { fragmentHomeScreenBinding ->
                    fragmentHomeScreenBinding.recyclerView?.let { recyclerView ->
                        frag.findChecklistViewHolder(recyclerView)?.let { checklistViewHolder ->
                            // if an item was changed
                            if (item.isItemChanged()) {
                                // A changed item refreshes only its own row, then the view model
                                // reloads the checklist.
                                checklistViewHolder.checklistAdapter.updateItem(item.getItem())
                                checklistViewModel.get()
                            } else {
                                // Any other event redraws the whole checklist.
                                checklistViewHolder.checklistAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }
            }
        }
    }
}
