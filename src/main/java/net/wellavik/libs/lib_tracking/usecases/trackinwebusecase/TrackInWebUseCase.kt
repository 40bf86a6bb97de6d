package net.wellavik.libs.lib_tracking.usecases.trackinwebusecase

import com.google.gson.JsonElement

/**
 * Tracks in the web tracker: a page's tracking info (a JSON object) or one ga_trackEventAll event.
 */
interface TrackInWebUseCase {
    fun track(info: JsonElement)

    fun trackEvent(category: String, action: String, label: String, dataTrackNi: Int, dataTrackV: Int)
}
