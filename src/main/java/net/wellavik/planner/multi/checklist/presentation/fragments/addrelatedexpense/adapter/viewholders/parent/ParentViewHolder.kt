/*
 * Header row built without a sticky header. Its bind does nothing, so it shows no title,
 * parentItem stays null and no accessibility delegate is set.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.parent

import android.view.View
import eu.davidea.flexibleadapter.FlexibleAdapter
import net.wellavik.planner.multi.checklist.ChecklistLayouts
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.RelatedExpenseAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.ExpenseList

/**
 * Passing false turns off sticky-header behaviour for this row type.
 */
class ParentViewHolder(view: View, adapter: FlexibleAdapter<*>?) : BaseParentViewHolder(view, adapter, false) {
    override fun bindCategory(category: ExpenseList.Category?, parentItem: RelatedExpenseAdapter.ParentItem?) {
        // Nothing is bound for this holder
    }

    companion object {
        val layoutId = ChecklistLayouts.expenseCategoryItem
    }

}
