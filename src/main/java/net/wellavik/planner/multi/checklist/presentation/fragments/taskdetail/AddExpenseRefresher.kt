package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail

import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.AddNewExpenseFragment

class AddExpenseRefresher(
    private val fragment: AddNewExpenseFragment
) : () -> Unit {
    
    override fun invoke() {
        // Always refreshes the fragment given at construction.
        fragment.refresh()
    }
}
