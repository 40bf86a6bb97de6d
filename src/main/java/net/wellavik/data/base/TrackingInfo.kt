package net.wellavik.data.base

/**
 * What a page or screen reports to analytics: its title, url, path and reduced name, with custom
 * dimensions and content groups (name to value). Sent by the server with the data of a screen.
 */
open class TrackingInfo(
    val title: String?,
    val url: String?,
    val path: String?,
    val reduced: String?,
    val customDimensions: Map<String, String>?,
    val contentGroups: Map<String, String>?
)
