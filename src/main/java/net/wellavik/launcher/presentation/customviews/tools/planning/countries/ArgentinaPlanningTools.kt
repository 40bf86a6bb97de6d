/*
 * Builds the ordered list of seven planning items for Argentina. Each item pairs an icon and a
 * label resource with the caller's web base URL and two paths. The first path is the same one the
 * other country builders use, and the second is a Spanish slug for this market.
 */
package net.wellavik.launcher.presentation.customviews.tools.planning.countries

import mx.com.wellavik.launcher.R
import net.wellavik.launcher.presentation.customviews.tools.planning.entities.PlanningItem

internal class ArgentinaPlanningTools {
    companion object {
        fun buildTools(webBaseUrl: String): List<PlanningItem> {
            // Each call returns a new list in a fixed order, ending with the photo album entry. No
            // login state is passed in, so no tracking argument reaches PlanningItem, and the list
            // has no registry, favorites or paper entry.
            return listOf(
                PlanningItem(R.drawable.tools_checklist, R.string.tools_dialog_item_tasks, webBaseUrl, "/tools/Checklist", "/agenda-tareas-casamiento"),
                PlanningItem(R.drawable.tools_wedsite, R.string.tools_dialog_item_web, webBaseUrl, "/website/index.php?actionReferrer=850", "/web-casamiento"),
                PlanningItem(R.drawable.tools_vendors, R.string.tools_dialog_item_providers, webBaseUrl, "/tools/Vendors", "/mis-proveedores-casamiento"),
                PlanningItem(R.drawable.tools_guests, R.string.tools_dialog_item_guests, webBaseUrl, "/tools/Guests", "/gestor-invitados-casamiento"),
                PlanningItem(R.drawable.tools_budget, R.string.tools_dialog_item_budget, webBaseUrl, "/tools/Budget", "/presupuestador-casamiento"),
                PlanningItem(R.drawable.tools_dresses, R.string.tools_dialog_item_dresses, webBaseUrl, "/tools/DressList", "/mis-vestidos-novia"),
                PlanningItem(R.drawable.tools_wedshoots, R.string.tools_dialog_item_wedshoots, webBaseUrl, "/tools/Wedshoots", "/album-casamiento-wedshoots")
            )
        }
    }
}
