package net.wellavik.launcher.presentation.vendors.filters.expanded.model

import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.domain.vendors.filters.LocationFilter

/**
 * What the expanded filters were opened with (the list's filters, its broad-search flag and city)
 * and what has been picked since: the ticked option values by group key, and a place.
 */
class ExpandedFilterModel {

    var initialFilters: Map<String, String> = emptyMap()
    var broadSearch: String? = null
    var city: ProvidersCity? = null
    var location: LocationFilter? = null
    var locationName: String? = null
    val selected = LinkedHashMap<String, MutableSet<String>>()

    /** The list's own query: its filters but a link, its city and its broad-search flag. */
    fun baseQuery(): Map<String, String> {
        val query = LinkedHashMap<String, String>()
        city?.townId?.let { query["id_poblacion"] = it }
        city?.regionId?.let { query[if (it.startsWith("r_")) "id_region" else "id_provincia"] = it }
        query.putAll(initialFilters.filterKeys { it != "url" })
        broadSearch?.takeIf { it.isNotEmpty() }?.let { query["isBroadSearch"] = it }
        return query
    }

    /** A group the list was opened with starts with its values ticked. */
    fun selectInitial(key: String) {
        if (!selected.containsKey(key)) {
            selected[key] = initialFilters[key]?.split(",")?.filter { it.isNotEmpty() }.orEmpty().toMutableSet()
        }
    }

    fun isSelected(key: String, value: String) = selected[key]?.contains(value) == true

    /** Ticks or unticks the option, and tells whether it is now ticked. */
    fun toggle(key: String, value: String): Boolean {
        val values = selected.getOrPut(key) { LinkedHashSet() }
        return if (values.remove(value)) false else values.add(value)
    }

    fun hasChanges() = location != null || selected.any { (key, values) ->
        values != initialFilters[key]?.split(",")?.filter { it.isNotEmpty() }.orEmpty().toSet()
    }
}
