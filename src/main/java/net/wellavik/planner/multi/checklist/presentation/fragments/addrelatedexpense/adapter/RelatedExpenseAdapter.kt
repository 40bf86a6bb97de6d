package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.b
import eu.davidea.flexibleadapter.items.a
import eu.davidea.flexibleadapter.items.d
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.child.ChildViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.viewholders.parent.BaseParentViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.models.expense.bridge.ExpenseBridgeItem

/**
 * items defaults to null, and the budget listener may be passed here or set later through
 * setBudgetSelectedListener.
 */
class RelatedExpenseAdapter(
    items: List<ParentItem>? = null,
    private var budgetSelectedListener: ((budgetId: Int) -> Unit)? = null
) : b<RelatedExpenseAdapter.ParentItem>(items) {
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Defaults are reapplied on every attach, so changing them before attaching has no lasting
        // effect.
        configureDefaults()
        // The listener keeps the RecyclerView from this attach to look up the holder at the
        // clicked position.
        r0(ParentClickListener(recyclerView))
        r0(object : b.s {
            override fun a(position: Int) {
                this@RelatedExpenseAdapter.G0()
                this@RelatedExpenseAdapter.N0(0)
            }
        })
    }

    fun configureDefaults() {
        b2(false)
        f2(false)
        d2(false)
        i2(true)
        c2(true)
        k2(false)
    }

    /**
     * Without a listener the selection is silently dropped.
     */
    fun notifyBudgetSelected(budgetId: Int) {
        budgetSelectedListener?.invoke(budgetId)
    }

    fun setBudgetSelectedListener(listener: ((budgetId: Int) -> Unit)?) {
        this.budgetSelectedListener = listener
    }

    fun updateItems(list: List<ExpenseBridgeItem>) {
        p2(list, true)
    }

    private class ParentClickListener(private val recyclerView: RecyclerView) : b.n {
        override fun a(view: View, position: Int): Boolean {
            val holder = recyclerView.findViewHolderForAdapterPosition(position)
            // Only parent rows react here; child rows handle clicks in ChildViewHolder.
            if (holder is BaseParentViewHolder) {
                holder.onItemClick()
            }
            return false
        }
    }

    abstract class ChildItem(parent: ParentItem?) :
        d<ChildViewHolder, ParentItem>(parent)

    abstract class ParentItem : a<BaseParentViewHolder, ChildItem>()

    companion object
}
