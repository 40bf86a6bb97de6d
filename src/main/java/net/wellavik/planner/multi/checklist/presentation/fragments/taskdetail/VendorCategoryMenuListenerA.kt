/*
 * Click handler that shows a popup menu of vendor-category actions anchored on the stored view.
 * The first action calls the view model's screen-shown hook, and the second hands control to the
 * fragment.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail

import android.view.View
import net.wellavik.libraries.android.extensions.popupMenu
import net.wellavik.planner.multi.checklist.ChecklistIds
import net.wellavik.planner.multi.checklist.ChecklistMenus
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailResponse

class VendorCategoryMenuListenerA(
    private val view: View,
    private val fragment: TaskDetailFragment,
    private val category: TaskDetailResponse.RelatedVendorCategory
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
                    ChecklistMenus.vendor_category_menu,
                    this.menu
                )
            }

        menu?.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                ChecklistIds.action_vendor_category -> {
                    fragment
                        .viewModel
                        .onScreenShown()
                }
                ChecklistIds.action_remove_vendor_category -> {
                    fragment.onRemoveExpense()
                }
            }
            // Returning true marks each item click as handled, including ids matched by neither
            // branch.
            true
        }

        menu?.show()
    }
}
