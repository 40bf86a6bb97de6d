package net.wellavik.libs.lib_tracking.data.datasources.legacytracker

import com.google.gson.JsonElement

/**
 * Tracking through the legacy web tracker (the TrackingService of the launcher).
 */
internal interface LegacyDataSource {
    fun track(info: JsonElement)

    fun trackEvent(category: String, action: String, label: String, dataTrackNi: Int, dataTrackV: Int)
}
