/*
 * Base holder for category header rows: it stores the bound ParentItem and shows the category
 * title. It also gives TalkBack a click action whose label reads expand or collapse. Subclasses
 * choose the sticky-header flag and may override bindCategory or the onItemClick hook.
 * RelatedExpenseAdapter calls onItemClick for every parent row click.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.parent

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.ViewCompat
import eu.davidea.viewholders.ExpandableViewHolder
import kotlinx.android.extensions.LayoutContainer
import net.wellavik.planner.multi.checklist.ChecklistIds
import net.wellavik.planner.multi.checklist.ChecklistStrings
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.RelatedExpenseAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.ExpenseList

abstract class BaseParentViewHolder(
    override val containerView: View?,
    adapter: eu.davidea.flexibleadapter.FlexibleAdapter<*>?,
    stickyHeader: Boolean = true
) : ExpandableViewHolder(containerView, adapter, stickyHeader), LayoutContainer {

    /**
     * Kept for subclasses; the base class passes it only to the accessibility delegate.
     */
    protected var parentItem: RelatedExpenseAdapter.ParentItem? = null

    /**
     * The title view is looked up on every bind. The delegate is set to null when the category has
     * no budgets, so a recycled row does not keep a delegate from an earlier category.
     */
    open fun bindCategory(category: ExpenseList.Category?, parentItem: RelatedExpenseAdapter.ParentItem?) {
        this.parentItem = parentItem
        containerView?.findViewById<TextView>(ChecklistIds.categoryTitle)?.text = category?.title
        containerView?.apply {
            ViewCompat.setAccessibilityDelegate(
                this, if (category?.budgets.isNullOrEmpty()) null
                else CategoryAccessibilityDelegate(parentItem, category)
            )
        }
    }

    /**
     * Does nothing by default; subclasses override it to react to header clicks.
     */
    open fun onItemClick() = Unit

    /**
     * Reads the expansion state each time the node info is built, so the label follows expand and
     * collapse without a rebind.
     */
    class CategoryAccessibilityDelegate(
        private val item: RelatedExpenseAdapter.ParentItem?,
        private val category: ExpenseList.Category?
    ) : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View, info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            val resources = host.resources
            // Click action label depends on whether the item is currently expanded
            val string = ChecklistStrings.expandCategoryAction.takeIf { item?.isExpanded != true }
                ?: ChecklistStrings.collapseCategoryAction
            info.addAction(
                AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    AccessibilityNodeInfo.ACTION_CLICK,
                    resources.getString(string)
                )
            )
        }
    }
}
