/*
 * Maps each home tool type to the drawable shown as its icon. Budget, checklist, guest list and
 * vendor each get their own drawable, and any other type falls back to ic_tool_default.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.tools.viewholder

import androidx.annotation.DrawableRes
import net.wellavik.domain.homescreen.toolsstats.HomeToolType
import net.wellavik.planner.multi.home.DrawableResources

@get:DrawableRes
val HomeToolType.navIcon: Int
    get() = when (this) {
        HomeToolType.BUDGET -> DrawableResources.ic_budget
        HomeToolType.CHECKLIST -> DrawableResources.ic_checklist
        HomeToolType.GUEST_LIST -> DrawableResources.ic_guest_list
        HomeToolType.VENDOR -> DrawableResources.ic_vendor
        else -> DrawableResources.ic_tool_default
    }
