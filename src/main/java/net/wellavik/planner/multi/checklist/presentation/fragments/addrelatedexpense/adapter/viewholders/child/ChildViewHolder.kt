/*
 * Shows one budget title as a child row and turns a tap on that row into a budget-selected
 * callback on RelatedExpenseAdapter. The title view is looked up once per holder, and the click
 * listener is replaced on every bind, so a recycled row reports the budget it was last bound to.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.child

import android.view.View
import android.widget.TextView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.checklist.ChecklistIds
import net.wellavik.planner.multi.checklist.ChecklistLayouts
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.RelatedExpenseAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.ExpenseList

class ChildViewHolder(
    view: View?,
    adapter: FlexibleAdapter<*>?
) : FlexibleViewHolder(view, adapter) {

    private val titleView: TextView? = view?.findViewById<TextView>(ChecklistIds.budgetTitle)

    fun bindBudget(budget: ExpenseList.Budget?) {
        titleView?.text = budget?.title
        setupClickListener(budget)
    }

    /**
     * A null budget, or an adapter that is not a RelatedExpenseAdapter, makes the tap do nothing.
     */
    fun setupClickListener(budget: ExpenseList.Budget?) {
        itemView.setOnClickListener {
            budget?.let {
                // mAdapter is the adapter the holder was created with
                val relatedExpenseAdapter = mAdapter as? RelatedExpenseAdapter
                relatedExpenseAdapter?.notifyBudgetSelected(budget.budgetId)
            }
        }
    }

    companion object {
        val layoutId = ChecklistLayouts.expenseBudgetItem
    }
}
