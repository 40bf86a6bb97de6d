/*
 * Runs a vendor search screen. Text pushed into textSubject is debounced, then searched by name
 * within the current category. Results, loading state, clear and action visibility, and the
 * selection are published as LiveData for the view. A picked vendor can be added with the current
 * hired flag, and a successful add closes the screen through closeEventLive, as do opening the
 * category link and submitting. vendorSearchCategory must be set before the first debounced text
 * arrives and before hiring, because both read it.
 */
package net.wellavik.planner.features.vendor_search.viewmodel

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import net.wellavik.core.core_domain_vendor.usecases.addvendor.AddVendorUseCase
import net.wellavik.core.core_domain_vendor.usecases.searchvendorbyname.SearchVendorByNameUseCase
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.features.vendor_search.models.SearchVendorAdded
import net.wellavik.planner.features.vendor_search.models.SearchVendorItem
import net.wellavik.planner.features.vendor_search.models.SearchVendorResponse
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import java.util.concurrent.TimeUnit

class VendorSearchViewModel(
    private val initiallyHired: Boolean,
    private val searchVendorByNameUseCase: SearchVendorByNameUseCase,
    private val addVendorUseCase: AddVendorUseCase
) : ViewModel(), VendorSearchViewModelContract {

    private val compositeDisposable = CompositeDisposable()
    /**
     * Holds the latest search request. Removing it from compositeDisposable also disposes it, so a
     * slower earlier request cannot overwrite the results of a newer query.
     */
    private var searchDisposable: Disposable? = null

    override var searchListener: ((String, String) -> Unit)? = null

    override lateinit var vendorSearchCategory: VendorSearchCategory

    /**
     * Set true on a failed search and false on a successful one. While true, the action stays
     * visible even when text is present.
     */
    var searchFailed = false
    var selectedVendor: SearchVendorItem? = null
        private set
    // Set when a vendor is picked so the next text change does not trigger a search
    private var vendorPicked = false
    /**
     * Link URL from the latest successful response. submitSearch calls searchListener only once
     * this is set.
     */
    private var linkUrl: String? = null

    /**
     * When false, selectVendor still records the vendor and sets vendorPicked, but shows no
     * selected name.
     */
    override var canSelect = false
    override var categoryUrlListener: ((String) -> Unit)? = null
    override var addedUrlListener: ((String) -> Unit)? = null

    override val vendorsLive: MutableLiveData<List<SearchVendorItem>> by lazy { MutableLiveData<List<SearchVendorItem>>() }
    override val closeEventLive: MutableLiveData<Event<Boolean>> by lazy { MutableLiveData<Event<Boolean>>() }
    val searchTextLive: MutableLiveData<String?> by lazy { MutableLiveData<String?>() }

    override val selectedNameLive: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    override val loadingLive: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(false) }

    override val hiredLive: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(initiallyHired) }

    override val hasSelectionLive: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(false) }
    override val clearVisibilityLive: MutableLiveData<Int> by lazy { MutableLiveData<Int>(View.GONE) }
    override val actionVisibilityLive: MutableLiveData<Int> by lazy { MutableLiveData<Int>(View.GONE) }
    /**
     * Starts as Event(false). requestClose posts Event(true) here, not on closeEventLive.
     */
    override val hireEventLive: MutableLiveData<Event<Boolean>> by lazy { MutableLiveData<Event<Boolean>>(Event(false)) }

    override fun requestClose() {
        hireEventLive.value = Event(true)
    }

    override val textSubject: PublishSubject<String> = PublishSubject.create()

    /**
     * Only text left unchanged for 400 ms reaches onTextChanged. For example, "a", "ab" and "abc"
     * typed within that window give one search for "abc". Results are observed on the main thread
     * because the handlers assign LiveData.value.
     */
    init {
        textSubject
            .debounce(400, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { text -> onTextChanged(text) }
            .addTo(compositeDisposable)
    }

    /**
     * Blank text turns loading off without a request and leaves vendorsLive holding the previous
     * list.
     */
    private fun onTextChanged(text: String) {
        if (!vendorPicked) {
            searchTextLive.value = text
            hasSelectionLive.value = false
            updateClearVisibility()
            updateActionVisibility()
            val searchText = searchTextLive.value
            if (!searchText.isNullOrEmpty()) {
                loadingLive.value = true
                searchDisposable?.let { compositeDisposable.remove(it) }
                searchDisposable = searchVendorByNameUseCase.invoke(
                    searchText,
                    vendorSearchCategory.categoryId.toString(),
                    SearchVendorResponse::class
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { result ->
                        when (result) {
                            is Success -> handleSearchResponse(result.value)
                            is Failure -> {
                                searchFailed = true
                                handleSearchFailure()
                            }
                        }
                        // Loading is cleared after either outcome.
                        loadingLive.value = false
                    }
                    .addTo(compositeDisposable)
            } else {
                loadingLive.value = false
            }
        } else {
            vendorPicked = false
        }
    }

    /**
     * Example: with text "ab" and a failed last search the action is VISIBLE, and after a
     * successful search it is GONE.
     */
    private fun updateActionVisibility() {
        val searchText = searchTextLive.value
        actionVisibilityLive.value =
            if (searchText.isNullOrEmpty() || searchFailed) View.VISIBLE else View.GONE
    }

    /**
     * Clear is visible only when there is text and no vendor is selected.
     */
    private fun updateClearVisibility() {
        val searchText = searchTextLive.value
        clearVisibilityLive.value =
            if (searchText.isNullOrEmpty() || hasSelectionLive.value == true) View.GONE else View.VISIBLE
    }

    /**
     * An empty URL skips addedUrlListener, but the screen still closes.
     */
    private fun handleVendorAdded(added: SearchVendorAdded) {
        if (added.url.isNotEmpty()) {
            addedUrlListener?.invoke(added.url)
        }
        emitClose()
    }

    private fun handleSearchResponse(response: SearchVendorResponse) {
        searchFailed = false
        updateActionVisibility()
        linkUrl = response.link.url
        val results = ArrayList<SearchVendorItem>()
        results.addAll(response.items)
        // One item with empty fields is always appended, so a response with zero items still
        // yields a one-element list.
        results.add(SearchVendorItem("", "", ""))
        vendorsLive.value = results
    }

    private fun handleSearchFailure() {
        updateActionVisibility()
    }

    override fun openCategoryUrl() {
        categoryUrlListener?.invoke(vendorSearchCategory.url)
        emitClose()
    }

    /**
     * vendorPicked makes the next debounced text change be ignored and then reset.
     */
    override fun selectVendor(item: SearchVendorItem) {
        selectedVendor = item
        vendorPicked = true
        if(canSelect) {
            selectedNameLive.value = selectedVendor?.name
            hasSelectionLive.value = true
            updateClearVisibility()
        }
    }

    /**
     * A null value leaves the state unchanged. The value starts as initiallyHired, so it is
     * non-null unless set elsewhere.
     */
    override fun toggleHired() {
        val currentState = hiredLive.value
        if (currentState != null) {
            hiredLive.value = !currentState
        }
    }

    override fun closeSearch() {
        emitClose()
    }

    /**
     * The listener gets the current search text first and the link URL second. The screen closes
     * even when no search has succeeded.
     */
    override fun submitSearch() {
        linkUrl?.let { url ->
            val searchText = searchTextLive.value
            if (searchText != null) {
                searchListener?.invoke(searchText, url)
            }
        }
        emitClose()
    }

    private fun emitClose() {
        closeEventLive.value = Event(true)
    }

    /**
     * Does nothing without a selected vendor. A failed add is ignored and leaves the screen open.
     */
    override fun hireSelectedVendor() {
        val vendor = selectedVendor
        if (vendor != null) {
            val isHired = hiredLive.value
            if (isHired != null) {
                addVendorUseCase.invoke(
                    vendor.companyId,
                    vendorSearchCategory.categoryId.toString(),
                    isHired,
                    SearchVendorAdded::class
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { result ->
                        when (result) {
                            is Success -> handleVendorAdded(result.value)
                            is Failure -> Unit
                        }
                    }
                    .addTo(compositeDisposable)
            }
        }
    }

    /**
     * Disposes every subscription, including a pending search or add.
     */
    override fun onCleared() {
        compositeDisposable.dispose()
    }
}
