/*
 * Shows a nested list of guest events inside one row of the guest list, fed by LiveData. Each bind
 * builds a fresh GuestEventAdapter, removes the observer left by the previous bind and attaches a
 * new one. A recycled holder therefore never pushes updates from an earlier LiveData into its
 * list. Clicks on nested items are forwarded to the caller's index callback.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import kotlin.math.roundToInt
import net.wellavik.libraries.android.extensions.addSpaceBetweenItems
import net.wellavik.planner.multi.guestlist.DimenIds
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.databinding.EventsListBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.events.GuestEventAdapter
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestEvent

class GuestEventsViewHolder(private val viewBinding: EventsListBinding, adapter: FlexibleAdapter<*>) :
    FlexibleViewHolder(viewBinding.root, adapter) {

    companion object {
        private val LAYOUT_ID = GuestListViewTypes.GUEST_EVENTS
        fun getLayoutId() = LAYOUT_ID
    }

    /**
     * This is kept so that the next bind can remove the observer from the LiveData it was attached
     * to.
     */
    private var boundEvents: LiveData<List<GuestEvent>>? = null
    private var eventsObserver: Observer<List<GuestEvent>>? = null

    fun bindEvents(events: LiveData<List<GuestEvent>>?, index: ((Int?) -> Unit)?) {
        val view = viewBinding.recycler
        val adapter = GuestEventAdapter()
        // Observing needs the view's context to be a LifecycleOwner; if it is not, or if events is
        // null, no observer is attached and the new adapter stays empty.
        val lifecycleOwner = itemView.context as? LifecycleOwner
        eventsObserver?.let { boundEvents?.removeObserver(it) }
        boundEvents = null
        eventsObserver = null
        if (lifecycleOwner != null && events != null) {
            val observer = Observer<List<GuestEvent>> {
                val mutableList = it.toMutableList()
                // Every emission gets one blank event appended at the end, so three events give
                // the adapter four items.
                mutableList.add(GuestEvent(null, "", "", ""))
                adapter.setItems(mutableList)
            }
            events.observe(lifecycleOwner, observer)
            boundEvents = events
            eventsObserver = observer
        }
        // The callback receives whatever index the nested adapter reports, which may be null.
        adapter.onItemClickListener = { index?.invoke(it) }
        view.adapter = adapter
        view.addSpaceBetweenItems(itemView.context.resources.getDimension(DimenIds.ITEM_SPACING).roundToInt())
    }
}
