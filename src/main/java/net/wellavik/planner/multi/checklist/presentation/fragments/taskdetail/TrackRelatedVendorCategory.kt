/*
 * Click action for a related vendor category: it records a tracking note that names the category,
 * then has the fragment open the stored URL.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail

import net.wellavik.planner.multi.checklist.ChecklistStrings
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailResponse

class TrackRelatedVendorCategory(
    private val url: String,
    private val fragment: TaskDetailFragment,
    private val category: TaskDetailResponse.RelatedVendorCategory
) : () -> Unit {
    
    override fun invoke() {
        // The note string is formatted with the category's tracking name, filled into the
        // placeholder of the tracking resource.
        fragment
            .viewModel
            .setNote(
                note = fragment.getString(ChecklistStrings.tracking_checklist_detail_vendor_category, category.nameForTracking)
            )

        fragment.openUrl(url)
    }
}
