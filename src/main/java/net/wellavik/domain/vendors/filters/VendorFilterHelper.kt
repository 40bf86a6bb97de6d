package net.wellavik.domain.vendors.filters

/**
 * Turns the expanded filters' selection into the list's query: each group's ticked option values
 * joined by commas under the group's key, and a picked place under the list's location keys.
 */
class VendorFilterHelper {

    /**
     * The query for the filters and their count: base without the groups' keys and, when a place
     * is picked, without its location keys; then the ticked options and the place.
     */
    fun buildQuery(base: Map<String, String>, selected: Map<String, Set<String>>, location: LocationFilter?): Map<String, String> {
        val query = LinkedHashMap(base)
        selected.keys.forEach { query.remove(it) }
        if (location != null) {
            LOCATION_KEYS.forEach { query.remove(it) }
            query.putAll(locationQuery(location))
        }
        query.putAll(selectionQuery(selected))
        return query
    }

    /** The list's new parameters: the ticked groups, and the picked place under "location". */
    fun buildResult(selected: Map<String, Set<String>>, location: LocationFilter?): HashMap<String, Any> {
        val result = HashMap<String, Any>(selectionQuery(selected))
        location?.let { result["location"] = it }
        return result
    }

    private fun selectionQuery(selected: Map<String, Set<String>>): Map<String, String> =
        selected.filterValues { it.isNotEmpty() }.mapValues { it.value.joinToString(",") }

    /** A region id with the "r_" prefix goes under id_region, any other under id_provincia. */
    private fun locationQuery(location: LocationFilter): Map<String, String> {
        val query = LinkedHashMap<String, String>()
        location.regionId?.takeIf { it.isNotEmpty() }?.let {
            query[if (it.startsWith("r_")) "id_region" else "id_provincia"] = it
        }
        location.latitude?.let { query["lat"] = it }
        location.longitude?.let { query["long"] = it }
        return query
    }

    companion object {
        val LOCATION_KEYS = listOf("id_region", "id_provincia", "id_poblacion", "id_geozona", "lat", "long", "prefGeoIpId")
    }
}
