package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense

/**
 * The budget's expenses by category, as the related-expense list shows them.
 */
class ExpenseList {
    data class Category(val id: Int, val title: String, val budgets: List<Budget>)

    data class Budget(val budgetId: Int, val title: String)
}
