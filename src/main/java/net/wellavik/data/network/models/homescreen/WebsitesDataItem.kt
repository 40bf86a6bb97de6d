/*
 * Item listed inside a WebsitesResponse; only layout is non-null.
 */
package net.wellavik.data.network.models.homescreen

data class WebsitesDataItem(
    val name: String?,
    val layout: Int,
    val thumbDesktop: String?,
    val thumbMobile: String?,
    val link: LinkData?
)
