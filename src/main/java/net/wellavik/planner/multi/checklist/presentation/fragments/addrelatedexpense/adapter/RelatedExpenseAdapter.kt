/*
 * Shows expense categories as expandable headers with their budgets as child rows, and reports the
 * id of a tapped budget to one optional callback. Parent rows are bound by BaseParentViewHolder
 * subclasses and child rows by ChildViewHolder. A child holder reaches the callback by casting its
 * adapter and calling notifyBudgetSelected. Listeners and display defaults are installed only once
 * the adapter is attached to a RecyclerView, because the click listener needs that RecyclerView to
 * look up holders.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractExpandableHeaderItem
import eu.davidea.flexibleadapter.items.AbstractSectionableItem
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.child.ChildViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.parent.BaseParentViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.bridge.ExpenseBridgeItem

class RelatedExpenseAdapter(
    items: List<ParentItem>? = null,
    private var budgetSelectedListener: ((budgetId: Int) -> Unit)? = null
) : FlexibleAdapter<RelatedExpenseAdapter.ParentItem>(items) {
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        configureDefaults()
        addListener(ParentClickListener(recyclerView))
        // Runs after each data set update: it collapses every header and then expands position 0,
        // so the first category starts open.
        addListener(object : FlexibleAdapter.OnUpdateListener {
            override fun onUpdateEmptyView(size: Int) {
                this@RelatedExpenseAdapter.collapseAll()
                this@RelatedExpenseAdapter.expand(0)
            }
        })
    }

    /**
     * Auto-collapse on expand keeps at most one category open at a time; auto-scroll brings the
     * header that was just expanded into view.
     */
    fun configureDefaults() {
        setAnimationOnForwardScrolling(false)
        setAnimationOnReverseScrolling(false)
        setAnimateChangesWithDiffUtil(false)
        setAutoCollapseOnExpand(true)
        setAutoScrollOnExpand(true)
        setSwipeEnabled(false)
    }

    fun notifyBudgetSelected(budgetId: Int) {
        budgetSelectedListener?.invoke(budgetId)
    }

    fun setBudgetSelectedListener(listener: ((budgetId: Int) -> Unit)?) {
        this.budgetSelectedListener = listener
    }

    /**
     * Passes true as the animate argument; DiffUtil change animation is turned off in
     * configureDefaults.
     */
    fun updateItems(list: List<ExpenseBridgeItem>) {
        updateDataSet(list, true)
    }

    /**
     * Forwards a row click to the parent holder's onItemClick hook; child rows and positions with
     * no laid-out holder are ignored. Returning false means the click does not activate the item
     * view.
     */
    private class ParentClickListener(private val recyclerView: RecyclerView) : FlexibleAdapter.OnItemClickListener {
        override fun onItemClick(view: View, position: Int): Boolean {
            val holder = recyclerView.findViewHolderForAdapterPosition(position)
            if (holder is BaseParentViewHolder) {
                holder.onItemClick()
            }
            return false
        }
    }

    /**
     * Child row nested in the section of its ParentItem header.
     */
    abstract class ChildItem(parent: ParentItem?) :
        AbstractSectionableItem<ChildViewHolder, ParentItem>(parent)

    /**
     * Expandable header whose children are ChildItem rows.
     */
    abstract class ParentItem : AbstractExpandableHeaderItem<BaseParentViewHolder, ChildItem>()

    companion object
}
