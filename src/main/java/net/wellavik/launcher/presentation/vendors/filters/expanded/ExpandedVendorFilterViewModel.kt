/*
 * Fills the shared ExpandedFilterModel from the list (initial filters, broad search, city), then
 * loadFilters sends the model's base query, ticks and place to vendorService, and showFilters
 * turns the answer into the rows of filters and the total. Each tick goes to the model through
 * toggle and starts a new load, so the counts follow the selection. A pick in the browser either
 * becomes the model's place and reloads, or leaves as a url or detail event. Both requests keep
 * their Disposable so that a newer call cancels the older one. applyFilters reads the model last
 * and turns the selection into the result event.
 */
package net.wellavik.launcher.presentation.vendors.filters.expanded

import android.app.Application
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.domain.vendors.filters.LocationFilter
import net.wellavik.domain.vendors.filters.VendorFilterManager
import net.wellavik.domain.vendors.filters.VendorFilterPreferences
import net.wellavik.domain.vendors.filters.VendorFilterRepository
import net.wellavik.domain.vendors.filters.VendorFilterSuggestion
import net.wellavik.domain.vendors.filters.VendorFilters
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.presentation.base.mvvm.BaseViewModel
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.ExpandedFilterModel
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.FilterItem
import net.wellavik.launcher.presentation.vendors.filters.expanded.model.FilterItems
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.lib_events.model.Event

/** The expanded filters screen's view model, under the name the screen asks Koin for. */
typealias FiltersExpandedViewModel = ExpandedVendorFilterViewModel

/**
 * The expanded filters of a vendor list: the server's filter groups for the list's query, options
 * ticked and unticked with the count of vendors they leave, a browser of places, vendor lists and
 * vendors for a typed text, and the selection handed back to the list.
 */
class ExpandedVendorFilterViewModel(
    app: Application,
    trackingService: TrackingService,
    featureFlags: FeatureFlags,
    private val vendorService: VendorFilterManager,
    private val sharedPreferencesService: VendorFilterRepository,
    private val filterModel: ExpandedFilterModel,
    vendorFilterPreferences: VendorFilterPreferences
) : BaseViewModel(app) {

    /**
     * getFilters hands out this same instance, so whoever holds it sees each replaceAll in place.
     */
    private val filters = FilterItems()
    private val loading = MutableLiveData<Boolean>()
    /**
     * Holds a row's views only between the two assignments in onOptionClicked; at rest it is null.
     */
    private val optionSelection = MutableLiveData<Triple<Boolean, CheckBox, TextView>?>()
    private val browserVisible = MutableLiveData<Boolean>()
    private val applyVisible = MutableLiveData<Boolean>()
    private val total = MutableLiveData<Int>()
    private val locationName = MutableLiveData<String?>()
    private val options = MutableLiveData<List<VendorFilterSuggestion>>()
    private val filtersSelected = MutableLiveData<Event<HashMap<String, Any>>>()
    private val urlSelected = MutableLiveData<Event<String>>()
    private val detailSelected = MutableLiveData<Event<String>>()
    /**
     * Kept so that a new call can dispose a request that is still running, and a late answer
     * cannot overwrite a newer one.
     */
    private var filtersRequest: Disposable? = null
    private var browseRequest: Disposable? = null

    fun setInitialFilters(initialFilters: Map<String, Any?>?) {
        // Null values are dropped and the rest become strings, so {"a" to 5, "b" to null} becomes
        // {"a" to "5"}.
        filterModel.initialFilters = initialFilters.orEmpty().mapNotNull { (key, value) -> value?.let { key to it.toString() } }.toMap()
    }

    fun setBroadSearch(broadSearch: String?) {
        filterModel.broadSearch = broadSearch
    }

    fun setCity(city: ProvidersCity?) {
        filterModel.city = city
        // A place name picked in the browser wins over the city's town name, and the town name
        // wins over the region name.
        locationName.value = filterModel.locationName ?: city?.townName ?: city?.regionName
    }

    /** Reads the groups and the count for the current selection; the rows are rebuilt from them. */
    fun loadFilters() {
        loading.value = true
        // Rapid toggles start several loads; disposing the previous one means only the last answer
        // reaches showFilters.
        filtersRequest?.dispose()
        filtersRequest = vendorService.getFilters(filterModel.baseQuery(), filterModel.selected, filterModel.location)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showFilters(it) }, { loading.value = false })
            .also { compositeDisposable.add(it) }
    }

    private fun showFilters(result: VendorFilters) {
        loading.value = false
        // A missing total shows 0.
        total.value = result.total ?: 0
        // The place row always comes first, even when the answer has no groups.
        val rows = mutableListOf<FilterItem>(FilterItem.Location)
        result.groups.orEmpty().forEach { group ->
            val key = group.key ?: return@forEach
            // This seeds a group from the initial filters only the first time the key is seen, so
            // later reloads keep the user's ticks. It runs before the rows are published, so
            // isSelected already sees the seeded values.
            filterModel.selectInitial(key)
            rows.add(FilterItem.Header(group.title))
            // Options without a value are dropped, since ticking and matching both use the value.
            group.options.orEmpty().filter { it.value != null }.forEach { rows.add(FilterItem.Option(key, it)) }
        }
        filters.replaceAll(rows)
        // Shown when a place was picked or any group's ticks differ from the values it was opened
        // with.
        applyVisible.value = filterModel.hasChanges()
    }

    fun isSelected(item: FilterItem.Option) = filterModel.isSelected(item.key, item.option.value.orEmpty())

    /** Ticks or unticks an option row, then counts the vendors again. */
    fun onOptionClicked(item: FilterItem.Option, checkBox: CheckBox, label: TextView) {
        val selected = filterModel.toggle(item.key, item.option.value.orEmpty())
        // The boolean is the option's new state: true if it was just ticked, false if it was just
        // unticked.
        optionSelection.value = Triple(selected, checkBox, label)
        // The row's views reach the screen above, then go, so the view model holds no screen.
        optionSelection.value = null
        // Reloads so the totals and option counts reflect the new selection.
        loadFilters()
    }

    fun showBrowser() {
        browserVisible.value = true
    }

    fun hideBrowser() {
        browserVisible.value = false
    }

    /** The browser's entries for the typed text, within the list's query. */
    fun onBrowserTextChanged(text: String) {
        // The old request is disposed before the blank check, so an answer for an earlier text
        // cannot refill the list after it was cleared.
        browseRequest?.dispose()
        if (text.isBlank()) {
            options.value = emptyList()
            return
        }
        // A failed browse shows an empty list rather than the previous entries.
        browseRequest = sharedPreferencesService.browse(text, filterModel.baseQuery())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ options.value = it.response.orEmpty() }, { options.value = emptyList() })
            .also { compositeDisposable.add(it) }
    }

    /** A place becomes the location filter; a vendor list or a vendor's page is handed back. */
    fun onBrowserOptionSelected(option: VendorFilterSuggestion) {
        // Only "url" and "detail" leave the browser open and send an event. Any other type, null
        // included, is taken as a place and filters by its regionId alone.
        when (option.type) {
            "url" -> option.url?.let { urlSelected.value = Event(it) }
            "detail" -> option.url?.let { detailSelected.value = Event(it) }
            else -> {
                filterModel.location = LocationFilter(option.regionId, null, null)
                filterModel.locationName = option.label
                locationName.value = option.label
                hideBrowser()
                loadFilters()
            }
        }
    }

    fun applyFilters() {
        // Uses the model as it stands, including ticks whose counts have not yet been reloaded.
        filtersSelected.value = Event(vendorService.getResult(filterModel.selected, filterModel.location))
    }

    /**
     * Returns the mutable list itself, not a LiveData.
     */
    fun getFilters() = filters
    fun getLoading(): LiveData<Boolean> = loading
    fun getOptionSelection(): LiveData<Triple<Boolean, CheckBox, TextView>?> = optionSelection
    fun getBrowserVisible(): LiveData<Boolean> = browserVisible
    fun getApplyVisible(): LiveData<Boolean> = applyVisible
    fun getTotal(): LiveData<Int> = total
    fun getLocationName(): LiveData<String?> = locationName
    fun getOptions(): LiveData<List<VendorFilterSuggestion>> = options
    fun getFiltersSelected(): LiveData<Event<HashMap<String, Any>>> = filtersSelected
    fun getUrlSelected(): LiveData<Event<String>> = urlSelected
    fun getDetailSelected(): LiveData<Event<String>> = detailSelected
}
