/*
 * Menu with an optional logout item and an optional list of sections.
 */
package net.wellavik.data.network.models.homescreen

data class MenuData(
    val logoutButton: MenuItemData?,
    val items: List<MenuSectionData>?
)
