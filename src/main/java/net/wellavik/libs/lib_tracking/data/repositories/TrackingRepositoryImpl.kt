/*
 * Implements TrackingRepository by passing both track and trackEvent unchanged to the injected
 * LegacyDataSource. All filtering and formatting happens in the callers or in the data source.
 */
package net.wellavik.libs.lib_tracking.data.repositories

import com.google.gson.JsonElement
import net.wellavik.libs.lib_tracking.data.datasources.legacytracker.LegacyDataSource
import net.wellavik.libs.lib_tracking.domain.repositories.TrackingRepository

internal class TrackingRepositoryImpl(
    private val legacyDS: LegacyDataSource
) : TrackingRepository {

    override fun track(info: JsonElement) = legacyDS.track(info)

    override fun trackEvent(
        category: String,
        action: String,
        label: String,
        dataTrackNi: Int,
        dataTrackV: Int
    ) = legacyDS.trackEvent(category, action, label, dataTrackNi, dataTrackV)
}
