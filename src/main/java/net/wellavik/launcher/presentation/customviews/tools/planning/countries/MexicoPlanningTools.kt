/*
 * Builds the ordered list of seven planning items for Mexico. Each item pairs an icon and a label
 * resource with the caller's web base URL, a path shared with the other country builders and a
 * Spanish slug built around "boda".
 */
package net.wellavik.launcher.presentation.customviews.tools.planning.countries

import mx.com.wellavik.launcher.R
import net.wellavik.launcher.presentation.customviews.tools.planning.entities.PlanningItem

internal class MexicoPlanningTools {
    companion object {
        fun buildTools(webBaseUrl: String): List<PlanningItem> {
            // Each call returns a new list in a fixed order with no tracking argument. The dresses
            // slug "/mis-vestidos-novia" is identical in the Argentina and Spain builders. The
            // other slugs differ from those markets only in the word for wedding.
            return listOf(
                PlanningItem(R.drawable.tools_checklist, R.string.tools_dialog_item_tasks, webBaseUrl, "/tools/Checklist", "/agenda-tareas-boda"),
                PlanningItem(R.drawable.tools_wedsite, R.string.tools_dialog_item_web, webBaseUrl, "/website/index.php?actionReferrer=850", "/web-boda"),
                PlanningItem(R.drawable.tools_vendors, R.string.tools_dialog_item_providers, webBaseUrl, "/tools/Vendors", "/mis-proveedores-boda"),
                PlanningItem(R.drawable.tools_guests, R.string.tools_dialog_item_guests, webBaseUrl, "/tools/Guests", "/lista-invitados-boda"),
                PlanningItem(R.drawable.tools_budget, R.string.tools_dialog_item_budget, webBaseUrl, "/tools/Budget", "/presupuestador-boda"),
                PlanningItem(R.drawable.tools_dresses, R.string.tools_dialog_item_dresses, webBaseUrl, "/tools/DressList", "/mis-vestidos-novia"),
                PlanningItem(R.drawable.tools_wedshoots, R.string.tools_dialog_item_wedshoots, webBaseUrl, "/tools/Wedshoots", "/album-boda-wedshoots")
            )
        }
    }
}
