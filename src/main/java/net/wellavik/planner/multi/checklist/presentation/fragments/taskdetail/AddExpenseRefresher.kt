/*
 * Callback that, each time it is invoked, asks the owning TaskDetailFragment to refresh.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail

class AddExpenseRefresher(
    private val fragment: TaskDetailFragment
) : () -> Unit {
    
    override fun invoke() {
        fragment.refresh()
    }
}
