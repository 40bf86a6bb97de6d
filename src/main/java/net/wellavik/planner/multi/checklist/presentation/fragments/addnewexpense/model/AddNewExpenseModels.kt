package net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model

/**
 * A category of the budget; the category list shows it by its title.
 */
data class ExpenseCategory(val id: Int, val title: String) {
    override fun toString() = title
}

/**
 * The expense just added, by its id.
 */
data class Budget(val budgetId: Int)

sealed class AddNewExpenseState {
    data class ExpenseCategorySelected(val category: ExpenseCategory?) : AddNewExpenseState()
}

sealed class AddNewExpenseError : Throwable() {
    class MissingTitleError : AddNewExpenseError()
    class InvalidAmountError : AddNewExpenseError()
    class MissingCategoryError : AddNewExpenseError()
    class MissingBudgetError : AddNewExpenseError()
    class GenericExpenseError(override val cause: Throwable?) : AddNewExpenseError()
}
