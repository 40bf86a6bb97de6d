/*
 * Builds the ordered list of eight planning items for Brazil. Each item pairs an icon and a label
 * resource with the caller's web base URL, a path shared with the other country builders and a
 * Portuguese slug.
 */
package net.wellavik.launcher.presentation.customviews.tools.planning.countries

import mx.com.wellavik.launcher.R
import net.wellavik.launcher.presentation.customviews.tools.planning.entities.PlanningItem

internal class BrazilPlanningTools {
    companion object {
        fun buildTools(webBaseUrl: String): List<PlanningItem> {
            // Each call returns a new list in a fixed order. It has one more entry than the
            // Spanish-language builders: the wedding list, placed between budget and dresses, with
            // "/tools/ListaUser" as its first path. No tracking argument is passed.
            return listOf(
                PlanningItem(R.drawable.tools_checklist, R.string.tools_dialog_item_tasks, webBaseUrl, "/tools/Checklist", "/agenda-tarefas-casamento"),
                PlanningItem(R.drawable.tools_wedsite, R.string.tools_dialog_item_web, webBaseUrl, "/website/index.php?actionReferrer=850", "/site-casamento"),
                PlanningItem(R.drawable.tools_vendors, R.string.tools_dialog_item_providers, webBaseUrl, "/tools/Vendors", "/meus-fornecedores-casamento"),
                PlanningItem(R.drawable.tools_guests, R.string.tools_dialog_item_guests, webBaseUrl, "/tools/Guests", "/gestor-convidados-casamento"),
                PlanningItem(R.drawable.tools_budget, R.string.tools_dialog_item_budget, webBaseUrl, "/tools/Budget", "/orcamento-casamento"),
                PlanningItem(R.drawable.tools_wedlist, R.string.tools_dialog_item_wed_list, webBaseUrl, "/tools/ListaUser", "/lista-casamento"),
                PlanningItem(R.drawable.tools_dresses, R.string.tools_dialog_item_dresses, webBaseUrl, "/tools/DressList", "/meus-vestidos-noiva"),
                PlanningItem(R.drawable.tools_wedshoots, R.string.tools_dialog_item_wedshoots, webBaseUrl, "/tools/Wedshoots", "/album-casamento-wedshoots")
            )
        }
    }
}
