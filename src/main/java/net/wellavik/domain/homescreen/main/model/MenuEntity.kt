/*
 * Describes a menu as an optional logout item plus optional sections of items.
 */
package net.wellavik.domain.homescreen.main.model

data class MenuEntity(
    val logoutButton: MenuItemEntity?,
    val items: List<MenuSectionEntity>?
)
