/*
 * Groups menu items under an optional section title; both parts may be null.
 */
package net.wellavik.domain.homescreen.main.model

data class MenuSectionEntity(
    val title: String?,
    val children: List<MenuItemEntity>?
)
