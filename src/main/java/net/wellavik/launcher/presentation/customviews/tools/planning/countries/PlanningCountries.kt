/*
 * Gives a set of markets one shared tool list. WebToolsPlanningCountry.buildTools makes five
 * PlanningItems under a given base URL, and each object below is a single instance of that class
 * with nothing added, so all of them return the same list.
 */
package net.wellavik.launcher.presentation.customviews.tools.planning.countries

import mx.com.wellavik.launcher.R
import net.wellavik.launcher.presentation.customviews.tools.planning.entities.PlanningItem

/**
 * The markets whose tool lists open the app's tool pages both logged in and out: checklist,
 * website, vendors, guests and budget, at the paths the other lists use.
 */
internal open class WebToolsPlanningCountry {
    /**
     * Each item has equal logged and unlogged paths, so PlanningItem.url gives the same page
     * either way; the path is appended to webBaseUrl with no separator, so a base B yields
     * B/tools/Guests for the guests item.
     */
    fun buildTools(webBaseUrl: String): List<PlanningItem> = listOf(
        PlanningItem(R.drawable.tools_checklist, R.string.tools_dialog_item_tasks, webBaseUrl, "/tools/Checklist", "/tools/Checklist"),
        PlanningItem(R.drawable.tools_wedsite, R.string.tools_dialog_item_web, webBaseUrl, "/website/index.php?actionReferrer=850", "/website/index.php?actionReferrer=850"),
        PlanningItem(R.drawable.tools_vendors, R.string.tools_dialog_item_providers, webBaseUrl, "/tools/Vendors", "/tools/Vendors"),
        PlanningItem(R.drawable.tools_guests, R.string.tools_dialog_item_guests, webBaseUrl, "/tools/Guests", "/tools/Guests"),
        PlanningItem(R.drawable.tools_budget, R.string.tools_dialog_item_budget, webBaseUrl, "/tools/Budget", "/tools/Budget")
    )
}

/**
 * These nine objects share buildTools unchanged.
 */
internal object CanadaPlanningCountry : WebToolsPlanningCountry()
internal object CatalogLegacyPlanningCountry : WebToolsPlanningCountry()
internal object CheckoutFallbackPlanningCountry : WebToolsPlanningCountry()
internal object EmbeddedFormPlanningCountry : WebToolsPlanningCountry()
internal object FrancePlanningCountry : WebToolsPlanningCountry()
internal object IndiaPlanningCountry : WebToolsPlanningCountry()
internal object ItalyPlanningCountry : WebToolsPlanningCountry()
internal object LegacyWebPlanningCountry : WebToolsPlanningCountry()
internal object SpainPlanningCountry : WebToolsPlanningCountry()
