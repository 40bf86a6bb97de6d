/*
 * Websites card model, a CardData carrying a link, thumbnails and optional WebsitesDataItem
 * children.
 */
package net.wellavik.data.network.models.homescreen

/**
 * type, title, description and link are required, while numVisits is a String rather than a
 * number.
 */
data class WebsitesResponse(
    val type: String,
    val templateId: Int?,
    val layout: Int?,
    val title: String,
    val description: String,
    val numVisits: String?,
    val link: LinkData,
    val editLink: LinkData?,
    val shareLink: LinkData?,
    val thumbDesktop: String?,
    val thumbMobile: String?,
    val items: List<WebsitesDataItem>?
) : CardData()
