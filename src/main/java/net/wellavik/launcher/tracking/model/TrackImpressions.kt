package net.wellavik.launcher.tracking.model

import net.wellavik.data.base.TrackingInfo

/**
 * A page's tracking info plus the impressions shown on it.
 */
class TrackImpressions(
    title: String?,
    url: String?,
    path: String?,
    reduced: String?,
    customDimensions: Map<String, String>?,
    contentGroups: Map<String, String>?,
    val trackImpressions: List<String>?
) : TrackingInfo(title, url, path, reduced, customDimensions, contentGroups)
