/*
 * Shows the event-detail tabs in a filter bar that follows a LiveData list of tabs. bindTabs sends
 * a tapped item back to the caller as its tab and sets the accessibility prefix. It then observes
 * the tab list, using the view's context as the lifecycle owner. The two fields keep the last
 * source and observer so that a rebind can detach the old observer first.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.parent

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter.GPFilterBarItem
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.GuestlistResourceIds
import net.wellavik.planner.multi.guestlist.databinding.GuestListFilterBarBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model.EventDetailViewType

class EventTabsViewHolder(
    private val viewBinding: GuestListFilterBarBinding,
    adapter: FlexibleAdapter<*>
) : FlexibleViewHolder(viewBinding.root, adapter) {

    companion object {
        val layoutId = GuestListViewTypes.eventTabs
    }

    /**
     * Kept with tabsObserver so the next bindTabs removes the earlier observer; without this, a
     * recycled holder would pile up observers that all redraw the same bar.
     */
    private var tabsSource: LiveData<List<EventDetailViewType>>? = null
    private var tabsObserver: Observer<List<EventDetailViewType>>? = null

    fun bindTabs(
        tabList: LiveData<List<EventDetailViewType>>,
        selectedTab: LiveData<EventDetailViewType>,
        onItemSelected: (EventDetailViewType) -> Unit
    ) {
        with(viewBinding) {
            filterBar.setOnItemSelected {
                // Item ids are tab ordinals, set in the observer below, so indexing values() turns
                // a tapped id back into its tab; for example, id 1 gives the second constant.
                EventDetailViewType.values()[it.id].also(onItemSelected)
            }
            val accessibilityDescription = filterBar.resources
                .getString(GuestlistResourceIds.filterGuestsBy)
            filterBar.setItemAccessibilityPrefix(accessibilityDescription)
            (itemView.context as? LifecycleOwner)?.also {
                tabsObserver?.let { old -> tabsSource?.removeObserver(old) }
                // selectedTab is read only when tabList emits, so a change to selectedTab on its
                // own does not update which item is checked.
                val observer = Observer<List<EventDetailViewType>> { tabs ->
                    filterBar.setItems(tabs.map { tab ->
                        GPFilterBarItem(
                            id = tab.ordinal,
                            title = itemView.context.getString(tab.stringResId),
                            checked = selectedTab.value == tab
                        )
                    })
                }
                tabsSource = tabList
                tabsObserver = observer
                tabList.observe(it, observer)
            }
        }
    }
}
