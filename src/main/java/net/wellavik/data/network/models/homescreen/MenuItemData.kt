/*
 * Recursive menu entry: submenu nests further MenuItemData and may be null.
 */
package net.wellavik.data.network.models.homescreen

data class MenuItemData(
    val title: String,
    val icon: String,
    val url: String,
    val badge: Int,
    val submenu: List<MenuItemData>?,
    val trackingParams: TrackShowData?
)
