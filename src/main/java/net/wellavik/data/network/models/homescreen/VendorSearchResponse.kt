/*
 * Vendor search card: a nullable item list plus an optional bottomLink.
 */
package net.wellavik.data.network.models.homescreen

data class VendorSearchResponse(
    val items: List<VendorSearchItemData>?,
    val bottomLink: LinkData?
) : CardData()
