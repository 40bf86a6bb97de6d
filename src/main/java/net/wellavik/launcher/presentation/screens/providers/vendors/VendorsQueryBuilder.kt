/*
 * Gives implementers default query helpers that all delegate to the companion Queries, a
 * VendorQuery, and strip null values from what it returns. The extension properties and toNewQuery
 * expose Queries' own map extensions, which can only be called with Queries in scope.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors

/**
 * The vendors list's queries, built by VendorQuery without the absent values; a location is a
 * region or province id, or the coordinates of the user.
 */
interface VendorsQueryBuilder {

    fun buildQuery(
        sectorId: String?, groupId: String?, provinceId: String?, cityId: String?, geoZoneId: String?, distance: String?,
        latitude: String?, longitude: String?, pageNum: Int?, mode: Int?, preferredGeoIpId: String?
    ): Map<String, Any> = Queries.buildSearchQuery(
        sectorId, groupId, provinceId, cityId, geoZoneId, distance, latitude, longitude, pageNum, mode, preferredGeoIpId
    ).present()

    fun withPage(params: Map<String, Any>?, page: Int): Map<String, Any> = Queries.withNumPage(params, page).present()

    fun buildUrlQuery(url: String?, numPage: Int?, preferredGeoIpId: String?, shouldSendPreferredGeoIpId: Boolean): Map<String, Any> =
        Queries.buildUrlQuery(url, numPage, preferredGeoIpId, shouldSendPreferredGeoIpId).present()

    /**
     * present() applies only to the coordinates map: the region query is added as it comes, a null
     * latitude or longitude is left out, and either coordinate replaces a same-named key of the
     * region query.
     */
    fun buildLocationQuery(regionId: String?, latitude: String?, longitude: String?): Map<String, Any> =
        Queries.buildLocationQuery(regionId, null, null) + mapOf(
            VendorQuery.KEY_LATITUDE to latitude,
            VendorQuery.KEY_LONGITUDE to longitude
        ).present()

    fun Map<String, Any>.toNewQuery(): Map<String, Any> = with(Queries) { this@toNewQuery.toNewQuery() }

    val Map<String, Any>.page: Int?
        get() = with(Queries) { this@page.page }

    val Map<String, Any>.url: String?
        get() = with(Queries) { this@url.url }

    val Map<String, Any>.geoPreferencesId: String?
        get() = with(Queries) { this@geoPreferencesId.geoPreferencesId }

    companion object Queries : VendorQuery {
        override fun buildQuery(first: String?, second: String?, third: String?): Map<String, Any?> =
            buildLocationQuery(first, second, third)

        /**
         * Example: {"page": 2, "url": null} becomes {"page": 2}; the cast holds because no null
         * value is left.
         */
        @Suppress("UNCHECKED_CAST")
        private fun Map<String, Any?>.present(): Map<String, Any> = filterValues { it != null } as Map<String, Any>
    }
}
