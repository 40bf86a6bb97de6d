/*
 * Three FlexibleAdapter items for rows above the guests: the events strip, an event's detail
 * header and the view tabs. Each names its view holder's layout and builds that holder from a
 * binding of the inflated view. On bind, each forwards its data and callback to the holder and
 * ignores payloads. The events and tabs items carry LiveData rather than snapshots, and their
 * equality ignores those values, while the header item compares by its header.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent

import android.view.View
import androidx.lifecycle.LiveData
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.planner.multi.guestlist.databinding.EventsListBinding
import net.wellavik.planner.multi.guestlist.databinding.GuestFabBinding
import net.wellavik.planner.multi.guestlist.databinding.GuestListFilterBarBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent.EventDetailHeaderViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent.EventTabsViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent.GuestEventsViewHolder
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestEvent
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailHeader
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType

/**
 * The row of events at the top of the guest list; a tap gives the event's id, or null for "add
 * event". One row per list, so any two are equal.
 */
class GuestEventsItem(
    private val events: LiveData<List<GuestEvent>>,
    private val onEventClick: (Int?) -> Unit
) : AbstractFlexibleItem<GuestEventsViewHolder>() {

    override fun getLayoutRes(): Int = GuestEventsViewHolder.getLayoutId()

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) =
        GuestEventsViewHolder(EventsListBinding.bind(view), adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: GuestEventsViewHolder, position: Int, payloads: MutableList<Any?>) {
        // The LiveData itself is handed over, not its current value, so the list reaches the
        // holder through that source.
        holder.bindEvents(events, onEventClick)
    }

    /**
     * Any GuestEventsItem equals any other regardless of its events or callback, and hashCode is
     * the class's, so the pair stays consistent; replacing the item with a new one counts as the
     * same row.
     */
    override fun equals(other: Any?): Boolean = other is GuestEventsItem

    override fun hashCode(): Int = GuestEventsItem::class.hashCode()
}

/**
 * The card with an event's figures; a tap opens its analytics.
 */
class EventDetailHeaderItem(
    private val header: EventDetailHeader,
    private val onClick: () -> Unit
) : AbstractFlexibleItem<EventDetailHeaderViewHolder>() {

    override fun getLayoutRes(): Int = EventDetailHeaderViewHolder.getLayoutId()

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) =
        EventDetailHeaderViewHolder(GuestFabBinding.bind(view), adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: EventDetailHeaderViewHolder, position: Int, payloads: MutableList<Any?>) {
        holder.bind(header, onClick)
    }

    /**
     * Equality and hashCode both defer to EventDetailHeader, so whether a new item matches the old
     * one depends on that class's equals.
     */
    override fun equals(other: Any?): Boolean = other is EventDetailHeaderItem && header == other.header

    override fun hashCode(): Int = header.hashCode()
}

/**
 * The tabs that sort an event's guests by group, list or table.
 */
class EventTabsItem(
    private val tabs: LiveData<List<EventDetailViewType>>,
    private val selectedTab: LiveData<EventDetailViewType>,
    private val onSelected: (EventDetailViewType) -> Unit
) : AbstractFlexibleItem<EventTabsViewHolder>() {

    override fun getLayoutRes(): Int = EventTabsViewHolder.layoutId

    override fun createViewHolder(view: View, adapter: FlexibleAdapter<IFlexible<*>>) =
        EventTabsViewHolder(GuestListFilterBarBinding.bind(view), adapter)

    override fun bindViewHolder(adapter: FlexibleAdapter<IFlexible<*>>, holder: EventTabsViewHolder, position: Int, payloads: MutableList<Any?>) {
        holder.bindTabs(tabs, selectedTab, onSelected)
    }

    /**
     * As with GuestEventsItem, equality ignores the tab lists, the selection and the callback, so
     * only one tabs row is distinguishable in a list.
     */
    override fun equals(other: Any?): Boolean = other is EventTabsItem

    override fun hashCode(): Int = EventTabsItem::class.hashCode()
}
