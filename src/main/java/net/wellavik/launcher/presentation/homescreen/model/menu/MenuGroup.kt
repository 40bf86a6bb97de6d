/*
 * Wraps a menu entry as an expandable group for the expandable RecyclerView library, handing its
 * title and submenu items to ExpandableGroup as the group's title and children.
 */
package net.wellavik.launcher.presentation.homescreen.model.menu

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import net.wellavik.launcher.presentation.homescreen.model.trackingparams.TrackShow

data class MenuGroup (
    var titleMenu: String,
    var icon: String?,
    var url: String?,
    var badge: Int,
    var submenu: List<MenuItem>?,
    val trackingParams: TrackShow?,
    var isExpanded: Boolean = false
) : ExpandableGroup<MenuItem>(titleMenu, submenu)
