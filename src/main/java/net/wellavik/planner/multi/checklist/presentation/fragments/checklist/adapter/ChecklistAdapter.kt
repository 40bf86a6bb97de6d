package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.lib.legacy.LegacyFeatureFlag

/**
 * The checklist's rows: progress, filters, banner, groups and their tasks. A task row swiped to the
 * end is done, swiped to the start is deleted; pull to refresh is off while a row is swiped.
 */
class ChecklistAdapter(
    val onItemClickListener: (Int) -> Unit,
    val onCheckChangedListener: (Int, Boolean) -> Unit,
    private val onItemCompleteListener: (Int, Int) -> Unit,
    private val onItemDeleteListener: (Int, Int) -> Unit,
    val onCtaClickListener: (String) -> Unit,
    private val swipeRefreshLayout: SwipeRefreshLayout?
) : FlexibleAdapter<IFlexible<*>>(null, null, true), SwipeableAdapter, FlexibleAdapter.OnItemSwipeListener {

    private var typeView = SwipeableAdapter.TypeView.SWIPE

    init {
        addListener(this)
    }

    /** Swiping needs the list the adapter is attached to. */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        setSwipeEnabled(true)
    }

    override fun onItemSwipe(position: Int, direction: Int) {
        val task = (getItem(position) as? TaskListItem)?.taskItem ?: return
        if (direction == ItemTouchHelper.START || direction == ItemTouchHelper.LEFT) {
            onItemDeleteListener(task.taskId, position)
        } else {
            onItemCompleteListener(task.taskId, position)
        }
    }

    override fun onActionStateChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        swipeRefreshLayout?.isEnabled = actionState == ItemTouchHelper.ACTION_STATE_IDLE
    }

    override fun changeTypeView(typeView: SwipeableAdapter.TypeView) {
        this.typeView = typeView
    }

    /**
     * In UNDO mode the swiped rows slide back before the list is drawn again; the mode then goes
     * back to SWIPE.
     */
    override fun reloadItems(animate: Boolean) {
        if (typeView == SwipeableAdapter.TypeView.UNDO) {
            allBoundViewHolders.forEach { it.frontView.translationX = 0f }
            typeView = SwipeableAdapter.TypeView.SWIPE
        }
        updateDataSet(currentItems.toList(), animate)
    }

    companion object {
        fun setLegacyInfoProvider(provider: LegacyFeatureFlag?) {
            ChecklistAdapterHolder.legacyInfoProvider = provider
        }
    }
}
