package net.wellavik.launcher.presentation.vendors.filters.expanded.model

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import net.wellavik.domain.vendors.filters.VendorFilterOption

/** A row of the expanded filters: the place row, a group's title (a sticky header) or an option. */
sealed class FilterItem {
    object Location : FilterItem()

    class Header(val title: String?) : FilterItem()

    class Option(val key: String, val option: VendorFilterOption) : FilterItem()
}

/** The rows of the expanded filters, telling their observers after each change. */
class FilterItems : ArrayList<FilterItem>() {
    private val changes = MutableLiveData<List<FilterItem>>()

    /** The observer is told, while owner is active, of each change of the rows. */
    fun observeQueue(owner: LifecycleOwner, observer: Observer<List<FilterItem>>) {
        changes.observe(owner, observer)
    }

    fun replaceAll(items: List<FilterItem>) {
        clear()
        addAll(items)
        changes.value = this
    }
}
