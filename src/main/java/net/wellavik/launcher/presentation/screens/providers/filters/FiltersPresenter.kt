/*
 * Loads directory filter groups and name-matched vendors for a providers screen and pushes them to
 * a FiltersView. fetchFilters builds its parameters from the sector and group stored by
 * setSelectedFilter plus the shared VendorSearchState city and broad-search values. It runs the
 * use case on the subscribe scheduler, maps the result, puts a leading clear-filter entry first
 * and marks the selected item before handing the list to the view. Every subscription goes into
 * the shared disposables, and detachView nulls the view so that late results reach nothing.
 * setSelectedFilter must run before fetchFilters for the query and the current-item marking to
 * reflect the selection.
 */
package net.wellavik.launcher.presentation.screens.providers.filters

import com.google.gson.JsonElement
import io.reactivex.rxkotlin.addTo
import net.wellavik.data.base.TrackingInfo
import net.wellavik.framework.network.ConnectionTypeProvider
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryfilters.GetDirectoryFiltersParams
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryfilters.GetDirectoryFiltersUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendorbyname.GetVendorsByNameUseCase
import net.wellavik.launcher.commons.entities.ProvidersFilter
import net.wellavik.launcher.presentation.screens.providers.commons.model.FilterGroup2
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorQuery
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorSearchState
import net.wellavik.launcher.tracking.utils.ErrorMessageFormatter
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel
import org.koin.core.KoinComponent
import org.koin.core.inject

class FiltersPresenter(
    private var view: FiltersView?,
    private val mAnalyticsUtils: TrackingService,
) : ConnectionErrorViewModel,
    ConnectionTypeProvider, KoinComponent, VendorQuery, JsonConverter,
    RxSubscriber by RxSubscriberImpl() {
    /**
     * Both use cases are resolved lazily through Koin on first use, not at construction.
     */
    private val vendorByNameUseCase: GetVendorsByNameUseCase by inject()
    private val filtersUseCase: GetDirectoryFiltersUseCase by inject()

    /**
     * Read by the filters query, by the vendor-name search and when deciding which item is
     * current.
     */
    private var sectorId: String? = null
    var groupId: String? = null
        private set

    /**
     * When silent is true no spinner is shown, but hideLoading still runs on success.
     */
    fun fetchFilters(silent: Boolean) {
        if (!silent) {
            view?.showLoading()
        }
        // Each argument calls currentSearchParams() again, so the map is rebuilt from the current
        // state every time; a missing broad-search value counts as false.
        val params =
            GetDirectoryFiltersParams(
                currentSearchParams().filterSectorId,
                currentSearchParams().filterGroupId,
                currentSearchParams().townId,
                currentSearchParams().regionId,
                currentSearchParams().provinceId,
                currentSearchParams().filterGeoZoneId,
                currentSearchParams().isBroadSearch ?: false,
            )
        filtersUseCase
            .execute(params, Provider.Filters::class)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        // Failures come back as a Failure value in onNext and are routed to the
                        // error path here.
                        val filters =
                            mapFilterGroups(result.value.item, result.value.trackingInfo)
                        showFilterGroups(filters)
                    }
                    is Failure -> {
                        showFiltersError(result.error)
                    }
                }
            }
            .addTo(disposables)
    }

    fun onFilterSelected(filter: ProvidersFilter) {
        view?.applyFilter(filter)
    }

    /**
     * A null query starts no request; the search is scoped to the stored sectorId, which may
     * itself be null.
     */
    fun loadVendorsByName(query: String?) {
        query?.let {
            vendorByNameUseCase
                .execute(sectorId, query, Provider.VendorGroup::class)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe { result ->
                    when (result) {
                        is Success -> {
                            showVendors(result.value.items)
                        }
                        is Failure -> {
                            showVendorsError(result.error)
                        }
                    }
                }
                .addTo(disposables)
        }
    }

    /**
     * Retrying from the connection-error view reloads silently, without showing the loading state
     * again.
     */
    override fun onRetry() {
        fetchFilters(true)
    }

    fun onVendorSelected(vendor: Provider.Vendor) {
        view?.onVendorSelected(vendor)
    }

    fun onPause() {
        view?.clearFilterGroups()
    }

    /**
     * After this, every view?. call in pending callbacks does nothing.
     */
    fun detachView() {
        view = null
        clear2()
    }

    /**
     * Only stores the selection and does not refetch; the next fetchFilters and showFilterGroups
     * use these values.
     */
    fun setSelectedFilter(
        groupId: String?,
        sectorId: String?,
    ) {
        this.groupId = groupId
        this.sectorId = sectorId
    }

    /**
     * Tracking info is converted and sent only when the group list is non-null; if it is absent,
     * trackInfo receives null.
     */
    private fun mapFilterGroups(
        filterGroups: List<FilterGroup>?,
        trackingInfo: JsonElement?,
    ): List<FilterGroup2> {
        val result = ArrayList<FilterGroup2>()

        if (filterGroups != null) {
            val info =
                if (trackingInfo != null) trackingInfo.jsonTo(TrackingInfo::class) else null
            mAnalyticsUtils.trackInfo(info)

            for (it in filterGroups) {
                val filterGroup =
                    FilterGroup2(
                        it.name ?: "-",
                        it.items?.map { filter ->
                            ProvidersFilter(
                                filter.name,
                                filter.groupId,
                                filter.sectorId,
                                filter.count,
                                filter.current,
                            )
                        }.orEmpty(),
                    )
                filterGroup.setName(it.name)
                filterGroup.setGroupId(it.groupId)
                filterGroup.setSectorId(it.sectorId)
                filterGroup.setCount(it.count)
                result.add(filterGroup)
            }
        }

        // Leading entry used to clear the active filter
        val removeFilters =
            FilterGroup2("", listOf()).apply {
                setRemoveFilters(true)
            }

        // Index 0 makes the clear entry lead the list, so two groups from the server give a list
        // of three.
        result.add(0, removeFilters)

        return result
    }

    /**
     * Null entries are filtered out before the cast, so the map holds only values that are
     * present.
     */
    @Suppress("UNCHECKED_CAST")
    private fun currentSearchParams() =
        buildCityQuery(sectorId, groupId, VendorSearchState.city, VendorSearchState.broadSearch).filterValues { it != null } as Map<String, Any>

    override fun buildQuery(first: String?, second: String?, third: String?): Map<String, Any?> =
        buildLocationQuery(first, second, third)

    /**
     * Replaces any current flag sent by the server with the presenter's own selection. For
     * example, with groupId "g1" and sectorId null, an item with group "g1" and no sector becomes
     * current, while one in sector "s1" does not.
     */
    private fun showFilterGroups(filterGroups: List<FilterGroup2>?) {
        view?.run {
            view?.clearFilterGroups()
            filterGroups?.let { filterGroups ->
                filterGroups.forEach { group ->
                    group.items.forEach {
                        // Both ids must match, and null equals null, so two unset ids mark items
                        // that have neither id set.
                        it.current = it.groupId == this@FiltersPresenter.groupId && it.sectorId == this@FiltersPresenter.sectorId
                    }
                }
                view?.setFilterGroups(filterGroups)
            } ?: view?.setFilterGroups(listOf())

            view?.hideLoading()
        }
    }

    private fun showFiltersError(throwable: Throwable) {
        throwable.printStackTrace()
        view?.run {
            // The error path empties the list the same way as a null result.
            setFilterGroups(listOf())
            clearFilterGroups()
            // The connection flag chooses the error display, and its negation is passed to the
            // formatter along with the presenter's tag and the message, or an empty string.
            val isConnectionError = isNetworkError(throwable)
            showError(
                isConnectionError,
                ErrorMessageFormatter().formatError(
                    !isConnectionError,
                    "FiltersPresenter",
                    throwable.localizedMessage ?: "",
                ),
            )
        }
    }

    private fun showVendors(vendors: List<Provider.Vendor>) {
        view?.setVendors(false, vendors)
    }

    /**
     * A failed vendor search sends the error flag with an empty list, so the view can tell it
     * apart from a search with no matches.
     */
    private fun showVendorsError(throwable: Throwable) {
        throwable.printStackTrace()
        view?.setVendors(true, listOf())
    }

    /**
     * Callbacks the presenter drives. The view is held nullably and can be dropped with detachView
     * at any time.
     */
    interface FiltersView {
        fun showLoading()

        fun hideLoading()

        fun setFilterGroups(filterGroups: List<FilterGroup2>)

        fun showError(
            isConnectionError: Boolean,
            reason: String,
        )

        fun clearFilterGroups()

        fun setVendors(
            isError: Boolean,
            vendors: List<Provider.Vendor>,
        )

        fun applyFilter(filter: ProvidersFilter)

        fun onVendorSelected(vendor: Provider.Vendor)
    }
}
