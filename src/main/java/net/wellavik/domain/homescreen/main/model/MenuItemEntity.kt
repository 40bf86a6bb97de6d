/*
 * Describes one menu entry with display, link, badge and tracking data.
 */
package net.wellavik.domain.homescreen.main.model

import net.wellavik.domain.common.model.TrackingParams

/**
 * submenu nests further entries of this same type, so a menu can form a tree of any depth.
 */
data class MenuItemEntity(
    val title: String,
    val icon: String,
    val url: String,
    val badge: Int,
    val submenu: List<MenuItemEntity>?,
    val trackingParams: TrackingParams?
)
