/*
 * Builds the ordered list of seven planning items for the US. Each item pairs an icon and a label
 * resource with the caller's web base URL, a path shared with the other country builders and an
 * English slug.
 */
package net.wellavik.launcher.presentation.customviews.tools.planning.countries

import mx.com.wellavik.launcher.R
import net.wellavik.launcher.presentation.customviews.tools.planning.entities.PlanningItem

internal class UsPlanningTools {
    companion object {
        fun buildTools(webBaseUrl: String): List<PlanningItem> {
            // Each call returns a new list in a fixed order with no tracking argument. The album
            // slug "/album-wedding-wedshoots" matches the one in
            // DefaultPlanningTools.wedshootsTool, but the other slugs differ from the default
            // builder's pages.
            return listOf(
                PlanningItem(R.drawable.tools_checklist, R.string.tools_dialog_item_tasks, webBaseUrl, "/tools/Checklist", "/wedding-to-do-list"),
                PlanningItem(R.drawable.tools_wedsite, R.string.tools_dialog_item_web, webBaseUrl, "/website/index.php?actionReferrer=850", "/wedding-website"),
                PlanningItem(R.drawable.tools_vendors, R.string.tools_dialog_item_providers, webBaseUrl, "/tools/Vendors", "/my-wedding-providers"),
                PlanningItem(R.drawable.tools_guests, R.string.tools_dialog_item_guests, webBaseUrl, "/tools/Guests", "/wedding-guest-list"),
                PlanningItem(R.drawable.tools_budget, R.string.tools_dialog_item_budget, webBaseUrl, "/tools/Budget", "/wedding-budget-planner"),
                PlanningItem(R.drawable.tools_dresses, R.string.tools_dialog_item_dresses, webBaseUrl, "/tools/DressList", "/my-wedding-dresses"),
                PlanningItem(R.drawable.tools_wedshoots, R.string.tools_dialog_item_wedshoots, webBaseUrl, "/tools/Wedshoots", "/album-wedding-wedshoots")
            )
        }
    }
}
