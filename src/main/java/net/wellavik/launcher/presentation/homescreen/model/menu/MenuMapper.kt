/*
 * Maps the domain menu to the parcelable presentation menu, turning sections and items into
 * MenuSection and MenuItem; any null list or logout button stays null.
 */
package net.wellavik.launcher.presentation.homescreen.model.menu

import net.wellavik.domain.homescreen.main.model.MenuEntity
import net.wellavik.domain.homescreen.main.model.MenuItemEntity
import net.wellavik.domain.homescreen.main.model.MenuSectionEntity
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.map

val MenuEntity.toMenu
    get() = Menu(
        logoutButton?.toMenuItem, items?.map { it.toMenuSection })

/**
 * The explicit MenuItem type is required because the getter refers to itself for submenus, which
 * lets nesting of any depth be copied.
 */
val MenuItemEntity.toMenuItem: MenuItem
    get() = MenuItem(
        title,
        icon,
        url,
        badge,
        submenu?.map { it.toMenuItem },
        trackingParams?.map
    )

val MenuSectionEntity.toMenuSection
    get() = MenuSection(
        title,
        children?.map { it.toMenuItem }
    )
