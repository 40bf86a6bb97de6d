/*
 * Builds the key-value maps sent as vendor search queries and reads values back out of them. Each
 * builder adds an argument only when it is non-null and, for strings, non-empty, so a missing
 * filter means a missing key rather than a null value. buildSearchQuery is the main path: it adds
 * its own keys, asks shouldSendMode whether the mode goes in, and then merges whatever the
 * implementing class returns from buildQuery. Sector and group use snake-case keys in
 * buildSearchQuery but camel-case keys in buildCityQuery, and the extension getters at the end
 * read the camel-case ones.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors

import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

interface VendorQuery {
    /**
     * Each implementation supplies this from the province, city and geo zone ids. buildSearchQuery
     * merges its result last, so any key returned here replaces one already set, mode included.
     */
    fun buildQuery(
        first: String?,
        second: String?,
        third: String?
    ): Map<String, Any?>

    companion object VendorQueryUtils {
        const val KEY_MODE = "mode"
        const val KEY_SECTOR_ID = "sectorId"
        const val KEY_SECTOR_ID_SNAKE = "id_sector"
        const val KEY_GROUP_ID = "groupId"
        const val KEY_GROUP_ID_SNAKE = "id_grupo"
        const val KEY_LONGITUDE = "long"
        const val KEY_LATITUDE = "lat"
        const val KEY_DISTANCE = "distance"
        const val KEY_PAGE = "NumPage"
        const val KEY_REGION_ID = "id_region"
        const val KEY_PROVINE_ID = "id_provincia"
        const val KEY_BROAD_SEARCH = "isBroadSearch"
        const val KEY_TOWN_ID = "id_poblacion"
        const val KEY_GEOZONE_ID = "geoZoneId"
        const val KEY_GEOZONE_ID_SNAKE = "id_geozona"
        const val KEY_PREF_GEO_IP_ID = "prefGeoIpId"
        const val KEY_URL = "url"

        // This is the one mode value that can still be sent when no location argument is given.
        const val MODE_ALL = 4
    }

    fun buildLocationQuery(
        provinceId: String?,
        cityId: String?,
        geoZoneId: String?
    ): Map<String, Any> {
        // With all three ids null or empty the result is an empty map, and a province id is never
        // stored under both the region key and the province key.
        val locationQuery = HashMap<String, Any>()
        if (!provinceId.isNullOrEmpty()) {
            // Region ids carry the "r_" prefix, anything else is a province
            if (provinceId.startsWith("r_")) {
                // For example "r_12" is stored under id_region and "28" under id_provincia.
                locationQuery[KEY_REGION_ID] = provinceId
            } else {
                locationQuery[KEY_PROVINE_ID] = provinceId
            }
        }
        if (!cityId.isNullOrEmpty()) {
            locationQuery[KEY_TOWN_ID] = cityId
        }
        if (!geoZoneId.isNullOrEmpty()) {
            locationQuery[KEY_GEOZONE_ID_SNAKE] = geoZoneId
        }
        return locationQuery
    }

    // Copy of the query without the optional filter keys
    fun Map<String, Any>.toNewQuery(): Map<String, Any> {
        // The result is always a new mutable copy, so the receiver is never changed. When none of
        // the optional keys is present, the copy holds the same entries as the original.
        val hasAnyOptionalKey = getOptionalKeys().any { containsKey(it) }
        return toMutableMap().apply {
            if (hasAnyOptionalKey) {
                getOptionalKeys().forEach(this::remove)
            }
        }
    }

    private fun getOptionalKeys() = listOf(
        "faqs",
        "availability",
        "popularPriceRange",
        "capacityRange",
        "diversity"
    )

    fun withNumPage(response: Map<String, Any>?, numPage: Int?): Map<String, Any?> {
        // A null response gives a map holding only NumPage. A null numPage keeps whatever NumPage
        // the response already had, and a non-null one overwrites it.
        val newResponse = HashMap<String, Any?>()
        if (response != null) {
            newResponse.putAll(response)
        }
        if (numPage != null) {
            newResponse[KEY_PAGE] = numPage
        }
        return newResponse
    }

    fun buildUrlQuery(
        url: String?,
        numPage: Int?,
        preferredGeoIpId: String?,
        shouldSendPreferredGeoIpId: Boolean
    ): Map<String, Any?> {
        val query = HashMap<String, Any?>()

        if (!url.isNullOrEmpty()) {
            query[KEY_URL] = url
        }

        if (numPage != null) {
            query[KEY_PAGE] = numPage
        }

        // The id goes in only when the caller asks for it and it is non-empty, so the flag false
        // with "7" leaves the key out.
        if (shouldSendPreferredGeoIpId && !preferredGeoIpId.isNullOrEmpty()) {
            query[KEY_PREF_GEO_IP_ID] = preferredGeoIpId
        }
        return query
    }

    fun buildSearchQuery(
        sectorId: String?,
        groupId: String?,
        provinceId: String?,
        cityId: String?,
        geoZoneId: String?,
        distance: String?,
        latitude: String?,
        longitude: String?,
        pageNum: Int?,
        mode: Int?,
        preferredGeoIpId: String?
    ): Map<String, Any?> {
        // Province, city and geo zone are not added here directly; they reach the query only
        // through buildQuery at the end.
        val query = HashMap<String, Any?>()
        if (!sectorId.isNullOrEmpty()) {
            query[KEY_SECTOR_ID_SNAKE] = sectorId
        }
        if (!groupId.isNullOrEmpty()) {
            query[KEY_GROUP_ID_SNAKE] = groupId
        }
        if (!distance.isNullOrEmpty()) {
            query[KEY_DISTANCE] = distance
        }
        if (!latitude.isNullOrEmpty()) {
            query[KEY_LATITUDE] = latitude
        }
        if (!longitude.isNullOrEmpty()) {
            query[KEY_LONGITUDE] = longitude
        }
        if (pageNum != null) {
            query[KEY_PAGE] = pageNum
        }
        if (!preferredGeoIpId.isNullOrEmpty()) {
            query[KEY_PREF_GEO_IP_ID] = preferredGeoIpId
        }
        if (shouldSendMode(
                provinceId,
                cityId,
                geoZoneId,
                distance,
                latitude,
                longitude,
                mode
            )
        ) {
            query[KEY_MODE] = mode
        }
        query.putAll(buildQuery(provinceId, cityId, geoZoneId))
        return query
    }

    fun shouldSendMode(
        provinceId: String?,
        cityId: String?,
        geoZoneId: String?,
        distance: String?,
        latitude: String?,
        longitude: String?,
        mode: Int?
    ): Boolean {
        // This is true only when every one of the six location arguments is null or empty.
        val locationHasNoLocationData =
            listOf(
                provinceId,
                cityId,
                geoZoneId,
                distance,
                latitude,
                longitude
            ).all(String?::isNullOrEmpty)
        // Without any location data only MODE_ALL is sent
        val modeIsSendable =
            !(locationHasNoLocationData
                    && (mode == null || mode != MODE_ALL))
                    && mode != null
        // Worked cases: a null mode gives false every time; mode 2 with latitude "40.4" gives
        // true; mode 2 with nothing set gives false; mode 4 with nothing set gives true.
        return modeIsSendable
    }

    fun buildCityQuery(
        sectorId: String?,
        groupId: String?,
        city: Provider.City?,
        isBroadSearch: Boolean?
    ): Map<String, Any?> {
        // Unlike buildSearchQuery, this uses the camel-case sector, group and geo zone keys that
        // the filter getters below read.
        val query = HashMap<String, Any?>()

        if (!sectorId.isNullOrEmpty())
            query[KEY_SECTOR_ID] = sectorId

        if (!groupId.isNullOrEmpty())
            query[KEY_GROUP_ID] = groupId

        if (city != null) {
            if (!city.townId.isNullOrEmpty()) {
                query[KEY_TOWN_ID] = city.townId
            }

            if (!city.regionId.isNullOrEmpty()) {
                // regionId follows the same prefix rule as buildLocationQuery: "r_5" goes to
                // id_region and "5" goes to id_provincia.
                if (city.regionId!!.startsWith("r_")) {
                    query[KEY_REGION_ID] = city.regionId
                } else {
                    query[KEY_PROVINE_ID] = city.regionId
                }
            }

            if (!city.geozoneId.isNullOrEmpty()) {
                query[KEY_GEOZONE_ID] = city.geozoneId
            }
        }

        // isBroadSearch is the one key that is always present, and a null argument is stored as
        // false.
        query[KEY_BROAD_SEARCH] = isBroadSearch ?: false

        return query
    }

    /**
     * Each getter returns null when its key is missing or its value has another type, because of
     * the safe cast.
     */
    val Map<String, Any>.url: String?
        get() = this[KEY_URL] as? String

    /**
     * A page stored as a Long or a String instead of an Int reads back as null.
     */
    val Map<String, Any>.page: Int?
        get() = this[KEY_PAGE] as? Int

    val Map<String, Any>.filterGroupId: String?
        get() = this[KEY_GROUP_ID] as? String

    val Map<String, Any>.filterSectorId: String?
        get() = this[KEY_SECTOR_ID] as? String

    val Map<String, Any>.filterGeoZoneId: String?
        get() = this[KEY_GEOZONE_ID] as? String

    val Map<String, Any>.geoPreferencesId: String?
        get() = this[KEY_PREF_GEO_IP_ID] as? String

    val Map<String, Any>.isBroadSearch: Boolean?
        get() = this[KEY_BROAD_SEARCH] as? Boolean

    val Map<String, Any>.regionId: String?
        get() = this[KEY_REGION_ID] as? String

    val Map<String, Any>.provinceId: String?
        get() = this[KEY_PROVINE_ID] as? String

    val Map<String, Any>.townId: String?
        get() = this[KEY_TOWN_ID] as? String
}
