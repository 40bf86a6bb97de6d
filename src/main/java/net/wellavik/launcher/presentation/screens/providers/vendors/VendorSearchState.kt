/*
 * Holds the current vendor search filters as a single process-wide mutable object that every
 * caller shares.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors

import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

object VendorSearchState {

    /**
     * Reading sectorId, groupId or geoZoneId never yields null, because a stored null reads back
     * as an empty string.
     */
    var sectorId: String? = ""
        get() = field ?: ""
    var groupId: String? = ""
        get() = field ?: ""
    var geoZoneId: String? = ""
        get() = field ?: ""
    var broadSearch: Boolean? = false
        private set
    var city: Provider.City? = null
    /** The title of the last vendors list. */
    var title: String? = ""

    /**
     * reset leaves title as it is.
     */
    fun reset() {
        clearSectorId()
        clearGroupId()
        clearGeoZoneId()
        clearCity()
        clearBroadSearch()
    }

    fun clearSectorId() {
        sectorId = ""
    }

    fun clearGroupId() {
        groupId = ""
    }

    fun clearGeoZoneId() {
        geoZoneId = ""
    }

    fun clearCity() {
        city = null
    }

    fun setBroadSearch(broadSearch: Int?) {
        // Only 1 turns broad search on; 0, any other number and null all turn it off.
        this.broadSearch = (broadSearch == 1)
    }

    fun clearBroadSearch() {
        broadSearch = false
    }
}
