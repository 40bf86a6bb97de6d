package net.wellavik.launcher.tracking.model

import net.wellavik.data.base.TrackingInfo

/**
 * A page's tracking info plus the clicks to track on it (raw text, sent as one JSON string).
 */
class TrackClicks(
    title: String?,
    url: String?,
    path: String?,
    reduced: String?,
    customDimensions: Map<String, String>?,
    contentGroups: Map<String, String>?,
    val trackingClicks: String?
) : TrackingInfo(title, url, path, reduced, customDimensions, contentGroups)
