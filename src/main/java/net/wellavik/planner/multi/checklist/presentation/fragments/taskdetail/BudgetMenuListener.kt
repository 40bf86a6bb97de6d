/*
 * Click handler that shows a popup menu of budget actions anchored on the stored view. Choosing
 * edit first records a tracking note on the fragment's view model, then opens the budget's edit
 * link. Choosing remove hands control to the fragment.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail

import android.view.View
import net.wellavik.libraries.android.extensions.popupMenu
import net.wellavik.planner.multi.checklist.ChecklistIds
import net.wellavik.planner.multi.checklist.ChecklistMenus
import net.wellavik.planner.multi.checklist.ChecklistStrings
import net.wellavik.planner.multi.checklist.presentation.commons.models.Budget

class BudgetMenuListener(
    private val view: View,
    private val fragment: TaskDetailFragment,
    private val budget: Budget
) : (View) -> Unit {

    /**
     * The clicked view passed in is ignored, so the menu always anchors on the view given at
     * construction.
     */
    override fun invoke(it: View) {
        // If the view has no context or no popup is produced, menu stays null and every later safe
        // call is skipped, making the click a no-op.
        val menu = view
            .context
            ?.popupMenu(view)
            ?.apply {
                menuInflater.inflate(
                    ChecklistMenus.budget_menu,
                    this.menu
                )
            }

        menu?.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                ChecklistIds.action_edit_budget -> {
                    fragment
                        .viewModel
                        .setNote(
                            note = fragment.getString(ChecklistStrings.tracking_checklist_detail_budget)
                        )

                    fragment.openUrl(budget.editLink.url)
                }
                ChecklistIds.action_remove_budget -> {
                    fragment.onRemoveVendor()
                }
            }
            // Returning true marks each item click as handled, including ids matched by neither
            // branch.
            true
        }

        menu?.show()
    }
}
