/*
 * Declares tracking by JSON info, or by one event with category, action, label and two numbers.
 */
package net.wellavik.libs.lib_tracking.domain.repositories

import com.google.gson.JsonElement

internal interface TrackingRepository {
    fun track(info: JsonElement)

    fun trackEvent(category: String, action: String, label: String, dataTrackNi: Int, dataTrackV: Int)
}
