/*
 * Plain website entry with a title, a url and a highlighted flag.
 */
package net.wellavik.data.network.models.homescreen

data class WebsiteData(
    val title: String,
    val url: String,
    val highlighted: Boolean
)
