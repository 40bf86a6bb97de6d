/*
 * Turns one expense category into a parent row of the related-expense list, with one child row per
 * budget beneath it. The parent builds its children when constructed, each child holding the
 * parent, and hands them to RelatedExpenseAdapter through subItems. Each row names its layout,
 * makes its holder from the inflated view and passes its data to that holder on bind. Equality by
 * the wrapped data lets the adapter match rows across updates.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.bridge

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.RelatedExpenseAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.child.ChildViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.parent.BaseParentViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.parent.ParentDetailViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.ExpenseList

/**
 * A category of the related-expense list, with one row per expense under it.
 */
class ExpenseBridgeItem(val category: ExpenseList.Category) : RelatedExpenseAdapter.ParentItem() {

    init {
        // Children are built once, from the category's budgets at construction. An empty budget
        // list gives a parent with no children.
        subItems = category.budgets.map { BudgetItem(this, it) }
    }

    override fun getLayoutRes() = ParentDetailViewHolder.layoutId

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>): BaseParentViewHolder =
        ParentDetailViewHolder(view, adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: BaseParentViewHolder, position: Int, payloads: MutableList<Any>) =
        holder.bindCategory(category, this)

    /**
     * Category is a data class, so its budgets list takes part in this comparison. hashCode uses
     * the same value, keeping the two consistent.
     */
    override fun equals(other: Any?) = other is ExpenseBridgeItem && other.category == category
    override fun hashCode() = category.hashCode()

    class BudgetItem(parent: ExpenseBridgeItem, val budget: ExpenseList.Budget) : RelatedExpenseAdapter.ChildItem(parent) {
        override fun getLayoutRes() = ChildViewHolder.layoutId

        override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) = ChildViewHolder(view, adapter)

        override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: ChildViewHolder, position: Int, payloads: MutableList<Any>) =
            holder.bindBudget(budget)

        // The parent plays no part, so the same budget under two categories compares equal.
        override fun equals(other: Any?) = other is BudgetItem && other.budget == budget
        override fun hashCode() = budget.hashCode()
    }
}
