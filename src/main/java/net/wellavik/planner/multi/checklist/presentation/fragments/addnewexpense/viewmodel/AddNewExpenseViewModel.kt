package net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.ExpenseCategory

/**
 * A new expense of the budget: its categories come as Content(List<ExpenseCategory>), the one
 * chosen as ExpenseCategorySelected, the expense added as Content(Budget); a form that can't be
 * sent gives MultipleErrors, one per field.
 */
interface AddNewExpenseViewModel {
    fun getViewState(): LiveData<ViewState>
    fun loadData()
    fun selectCategory(category: ExpenseCategory?)
    fun addExpense(title: String, amount: Float)
}
