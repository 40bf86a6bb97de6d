/*
 * Builds a MenuGroup from a MenuItemEntity by mapping its submenu entries to MenuItems and its
 * tracking params to TrackShow; isExpanded keeps its default of false.
 */
package net.wellavik.launcher.presentation.homescreen.model.menu

import net.wellavik.domain.homescreen.main.model.MenuItemEntity
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.map

val MenuItemEntity.toMenuGroup
    get() = MenuGroup(
        title,
        icon,
        url,
        badge,
        submenu?.map { it.toMenuItem },
        trackingParams?.map
    )
