package net.wellavik.domain.vendors.filters

import io.reactivex.Single
import net.wellavik.data.network.service.vendors.VendorFilterService

/**
 * The expanded filters of a vendor list, read for the current selection: the server answers the
 * groups with their options and the count of vendors the selection leaves.
 */
class VendorFilterManager(private val service: VendorFilterService, private val helper: VendorFilterHelper) {

    fun getFilters(base: Map<String, String>, selected: Map<String, Set<String>>, location: LocationFilter?): Single<VendorFilters> =
        service.getFilters(helper.buildQuery(base, selected, location)).map { it.response ?: VendorFilters(0, emptyList()) }

    fun getResult(selected: Map<String, Set<String>>, location: LocationFilter?): HashMap<String, Any> =
        helper.buildResult(selected, location)

    fun getQuery(base: Map<String, String>, selected: Map<String, Set<String>>, location: LocationFilter?): Map<String, String> =
        helper.buildQuery(base, selected, location)
}
