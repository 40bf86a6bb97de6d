/*
 * Wraps one nullable WebsitesResponse and, unlike its siblings, extends nothing.
 */
package net.wellavik.data.network.models.homescreen

data class WebsitesData(
    val response: WebsitesResponse?
)
