package net.wellavik.launcher.tracking.model

/**
 * The data-track-* values of an element that was shown: category, action, label, non-interaction
 * and value of its ga_trackEventAll event.
 */
data class TrackShowTracking(
    val dataTrackC: String,
    val dataTrackA: String,
    val dataTrackL: String,
    val dataTrackNi: Int,
    val dataTrackV: Int
)
