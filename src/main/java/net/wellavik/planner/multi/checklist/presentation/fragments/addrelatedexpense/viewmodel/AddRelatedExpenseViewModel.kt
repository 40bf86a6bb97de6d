/*
 * Declares what the related-expense screen observes and the holders its states carry. Content
 * holds a header (title, subtitle, action text) plus the category rows. An error keeps the failure
 * as its cause.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.bridge.ExpenseBridgeItem

/**
 * The budget's expenses to link to a task: Content(ExpenseContentState) once loaded, else
 * Error(ExpenseErrorState).
 */
interface AddRelatedExpenseViewModel {
    val state: LiveData<ViewState>
    fun loadContent()
}

class ExpenseStates {
    data class Header(val title: String, val subtitle: String, val actionText: String)

    data class ExpenseContentState(val header: Header, val items: List<ExpenseBridgeItem>)
}

class ExpenseErrors {
    class ExpenseErrorState(cause: Throwable?) : Throwable(cause)
}
