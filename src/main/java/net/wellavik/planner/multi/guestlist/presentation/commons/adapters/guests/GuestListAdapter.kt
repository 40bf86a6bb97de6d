/*
 * A FlexibleAdapter for the grouped guest list that holds behaviour flags and callback slots. Item
 * code calls selectGuest, moveGuest and notifyGroupClicked, which forward to the listeners set by
 * the owner. Each time the adapter is attached to a RecyclerView it sets its options, expands all
 * groups and registers a click handler. onUpdateListener is called after each data-set update and
 * after each click on a group row.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.GuestGroupItem
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent.GuestGroupViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup

class GuestListAdapter(
    list: List<IFlexible<*>>? = null,
    val multiSelectEnabled: Boolean
) : FlexibleAdapter<IFlexible<*>>(list) {

    var selectionEnabled = false
    /**
     * Starts as true, set in init.
     */
    var expandable: Boolean

    var onGuestSelectedListener: ((selectedGuest: Guest, selected: Boolean) -> Unit)? = null
    var onGroupClickListener: ((group: GuestListGroup, position: Int) -> Unit)? = null
    var onGuestMoveListener: ((oldParent: Int?, guestId: Int?) -> Unit)? = null
    var onPositionChangedListener: ((position: Int) -> Unit)? = null
    var onUpdateListener: (() -> Unit)? = null

    init {
        expandable = true
    }

    fun updateItems(newItems: List<IFlexible<*>>, animate: Boolean) {
        // The animate flag is passed to the library's update.
        updateDataSet(newItems, animate)
    }

    override fun onPostUpdate() {
        super.onPostUpdate()
        // Runs once the library has finished applying a new data set.
        onUpdateListener?.invoke()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Runs after super, so the recyclerView reference used by the click handler is in place.
        configureAdapter()
    }

    fun configureAdapter() {
        setAnimateChangesWithDiffUtil(false)
        setAutoCollapseOnExpand(false)
        setAutoScrollOnExpand(false)
        // Dragging by long press is on only for multi-select lists.
        setLongPressDragEnabled(multiSelectEnabled)
        setDisplayHeadersAtStartUp(true)
        setStickyHeaders(false)
        setSwipeEnabled(false)

        // Expanding comes after the options, so every group starts open.
        expandAll()

        addListener(object : FlexibleAdapter.OnItemClickListener {
            override fun onItemClick(view: View, position: Int): Boolean {
                val holder = (recyclerView.findViewHolderForAdapterPosition(position))
                return if (holder is GuestGroupViewHolder) {
                    // Only group rows react, by redrawing their arrow and notifying the owner.
                    holder.refreshArrow()
                    onUpdateListener?.invoke()
                    // Returning false in both branches keeps a click from changing the item's
                    // selection state.
                    false
                } else {
                    false
                }
            }
        })
    }

    /**
     * Gives -1 when no group item is present.
     */
    fun indexOfParentGroup(): Int = currentItems.indexOfFirst { it is GuestGroupItem }

    fun selectGuest(guest: Guest, selected: Boolean) {
        // The flag is set before the callback, so the listener sees the new state.
        guest.selected = selected
        onGuestSelectedListener?.invoke(guest, selected)
    }

    fun moveGuest(guest: Guest) {
        // Passes the guest's current parent and its own id, and either may be null.
        onGuestMoveListener?.invoke(guest.parentId, guest.id)
    }

    fun notifyGroupClicked(group: GuestListGroup, position: Int) {
        onGroupClickListener?.invoke(group, position)
    }
}
