package net.wellavik.domain.vendors.filters

import java.io.Serializable

/**
 * The location picked in the expanded filters: a region or province id, or the user's coordinates.
 */
data class LocationFilter(val regionId: String?, val latitude: String?, val longitude: String?) : Serializable
