/*
 * Declares what the vendor search screen observes and calls: read-only LiveData for its state, a
 * subject fed with raw text input, the category and callback properties it must set, and the user
 * actions.
 */
package net.wellavik.planner.features.vendor_search.viewmodel

import androidx.lifecycle.LiveData
import io.reactivex.subjects.PublishSubject
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory

interface VendorSearchViewModelContract {

    val vendorsLive: LiveData<List<SearchVendorItem>>
    val closeEventLive: LiveData<Event<Boolean>>
    val selectedNameLive: LiveData<String>
    val loadingLive: LiveData<Boolean>
    val hiredLive: LiveData<Boolean>
    val hasSelectionLive: LiveData<Boolean>
    val clearVisibilityLive: LiveData<Int>
    val actionVisibilityLive: LiveData<Int>
    val hireEventLive: LiveData<Event<Boolean>>
    val textSubject: PublishSubject<String>
    var vendorSearchCategory: VendorSearchCategory

    /**
     * VendorSearchViewModel passes the current search text first and the link URL second.
     */
    var searchListener: ((String, String) -> Unit)?
    var canSelect: Boolean
    var categoryUrlListener: ((String) -> Unit)?
    var addedUrlListener: ((String) -> Unit)?

    fun requestClose()
    /**
     * VendorSearchViewModel requires a selection here before hireSelectedVendor does anything.
     */
    fun selectVendor(item: SearchVendorItem)
    fun toggleHired()
    fun closeSearch()
    fun openCategoryUrl()
    fun submitSearch()
    fun hireSelectedVendor()
}
