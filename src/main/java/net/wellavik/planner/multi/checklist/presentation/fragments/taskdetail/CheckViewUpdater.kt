/*
 * Deferred action that looks up the cached check view on the fragment and asks the fragment to
 * play the task status for the stored checked flag. The stored content is not read.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail

import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.checklist.ChecklistIds
import net.wellavik.planner.ui.views.check.CheckView

class CheckViewUpdater(
    private val checked: Boolean,
    private val fragment: TaskDetailFragment,
    private val content: ViewState.Content<*>
) : () -> Unit {
    
    override fun invoke() {
        // The cast throws if the cached lookup returns null or a view that is not a CheckView.
        val checkView = fragment
            .findCachedViewById(ChecklistIds.cv_check) as CheckView

        val isChecked = checked

        fragment.playTaskStatus(
            checkView = checkView,
            isChecked = isChecked
        )
    }
}
