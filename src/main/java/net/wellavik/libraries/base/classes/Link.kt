package net.wellavik.libraries.base.classes

import com.google.gson.JsonElement

/**
 * A tappable link with the tracking parameters sent when it is opened.
 */
data class Link(
    val title: String,
    val subtitle: String,
    val trackingParams: JsonElement?
)
