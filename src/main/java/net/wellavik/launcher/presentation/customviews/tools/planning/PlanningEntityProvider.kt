/*
 * Declares the source of a market's planning tools; PlanningToolsFragment calls getPlanningEntity
 * with all four flags false and lists the returned pt.
 */
package net.wellavik.launcher.presentation.customviews.tools.planning

import net.wellavik.launcher.presentation.customviews.tools.planning.entities.PlanningEntity

interface PlanningEntityProvider {
    fun getPlanningEntity(
        budgetManagerApiEnabled: Boolean,
        newHomepageByRegionsEnabled: Boolean,
        bomCat1ToolsApiEnabled: Boolean,
        bomCat2ToolsApiEnabled: Boolean
    ): PlanningEntity
}
