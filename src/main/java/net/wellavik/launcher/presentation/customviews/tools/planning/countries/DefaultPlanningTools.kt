/*
 * Builds the default planning list and offers a factory for each tool. Each factory attaches a
 * NavigationTracking value computed from the login flag. buildTools calls the factories in a fixed
 * order, and three boolean flags decide whether the website, favorites and paper entries are
 * included. Every item built by buildTools shares the same webBaseUrl and isLoggedIn, apart from
 * the registry item, whose webUrl comes from the UrlProvider.
 */
package net.wellavik.launcher.presentation.customviews.tools.planning.countries

import mx.com.wellavik.launcher.R
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.customviews.tools.planning.entities.PlanningItem
import net.wellavik.launcher.tracking.utils.NavigationTracking

internal class DefaultPlanningTools {
    companion object {
        fun budgetTool(webBaseUrl: String, isLoggedIn: Boolean): PlanningItem {
            return PlanningItem(R.drawable.tools_budget, R.string.tools_dialog_item_budget, webBaseUrl, "/tools/Budget", "/wedding-planning/wedding-budget.html", NavigationTracking.trackBudget(isLoggedIn))
        }

        fun checklistTool(webBaseUrl: String, isLoggedIn: Boolean): PlanningItem {
            return PlanningItem(R.drawable.tools_checklist, R.string.tools_dialog_item_tasks, webBaseUrl, "/tools/Checklist", "/wedding-checklists.html", NavigationTracking.trackChecklist(isLoggedIn))
        }

        fun favoritesTool(webBaseUrl: String, isLoggedIn: Boolean): PlanningItem {
            // Both path arguments are the same string, so this entry gets the same path whichever
            // of the two PlanningItem uses.
            return PlanningItem(R.drawable.tools_favorites, R.string.tools_dialog_item_favorites, webBaseUrl, "/users-saved.php", "/users-saved.php", NavigationTracking.trackFavorites(isLoggedIn))
        }

        fun wedshootsTool(webBaseUrl: String, isLoggedIn: Boolean): PlanningItem {
            // This uses the tools_wwguests icon and trackForGuest, not the tools_wedshoots icon
            // that the country builders use.
            return PlanningItem(R.drawable.tools_wwguests, R.string.tools_dialog_item_wedshoots, webBaseUrl, "/tools/Wedshoots", "/album-wedding-wedshoots", NavigationTracking.trackForGuest(isLoggedIn))
        }

        fun guestsTool(webBaseUrl: String, isLoggedIn: Boolean): PlanningItem {
            return PlanningItem(R.drawable.tools_guests, R.string.tools_dialog_item_guests, webBaseUrl, "/tools/Guests", "/wedding-planning/wedding-guests-list.html", NavigationTracking.trackGuestList(isLoggedIn))
        }

        fun paperTool(webBaseUrl: String, isLoggedIn: Boolean): PlanningItem {
            return PlanningItem(R.drawable.tools_paper, R.string.tools_dialog_item_paper, webBaseUrl, "/wedding-paper", "/wedding-paper", NavigationTracking.trackInvitations(isLoggedIn))
        }

        fun weddingListTool(endpointsConfig: UrlProvider, webBaseUrl: String, isLoggedIn: Boolean): PlanningItem {
            // The item is built with webBaseUrl first, then changed after construction. Callers of
            // this factory therefore need an UrlProvider as well as the base URL.
            val wedlist = PlanningItem(R.drawable.tools_wedlist, R.string.tools_dialog_item_wed_list, webBaseUrl, "/wedding-registry/manage?embed=true", "/wedding-registry?embed=true", NavigationTracking.trackRegistry(isLoggedIn))
            // The registry uses the web URL from the endpoints config
            wedlist.webUrl = endpointsConfig.webUrl
            return wedlist
        }

        /**
         * The result always has six entries: checklist, vendors, guests, budget, registry and
         * album. Each true flag adds one more, so there are up to nine. For example,
         * includeWebsite=true with the other two flags false gives checklist, website, vendors,
         * guests, budget, registry, wedshoots, which is seven items.
         */
        fun buildTools(endpointsConfig: UrlProvider, webBaseUrl: String, isLoggedIn: Boolean, includeWebsite: Boolean, includeFavorites: Boolean, includePaper: Boolean): List<PlanningItem> {
            // A mutable list is used so that optional entries can be skipped while the rest keep
            // their relative order.
            val tools = mutableListOf<PlanningItem>()
            tools.add(checklistTool(webBaseUrl, isLoggedIn))
            // The website entry sits right after the checklist, so turning it on shifts every
            // later item down by one position.
            if (includeWebsite) {
                tools.add(websiteTool(webBaseUrl, isLoggedIn))
            }
            tools.add(vendorsTool(webBaseUrl, isLoggedIn))
            tools.add(guestsTool(webBaseUrl, isLoggedIn))
            tools.add(budgetTool(webBaseUrl, isLoggedIn))
            // The registry is always included, and it is the only entry that reads
            // endpointsConfig.
            tools.add(weddingListTool(endpointsConfig, webBaseUrl, isLoggedIn))
            if (includeFavorites) {
                tools.add(favoritesTool(webBaseUrl, isLoggedIn))
            }
            tools.add(wedshootsTool(webBaseUrl, isLoggedIn))
            // Paper is added last, so whenever it is included it is the final item.
            if (includePaper) {
                tools.add(paperTool(webBaseUrl, isLoggedIn))
            }
            return tools
        }

        fun vendorsTool(webBaseUrl: String, isLoggedIn: Boolean): PlanningItem {
            return PlanningItem(R.drawable.tools_vendors, R.string.tools_dialog_item_providers, webBaseUrl, "/tools/Vendors", "/wedding-planning/vendor-manager.html", NavigationTracking.trackVendorManager(isLoggedIn))
        }

        fun websiteTool(webBaseUrl: String, isLoggedIn: Boolean): PlanningItem {
            return PlanningItem(R.drawable.tools_wedsite, R.string.tools_dialog_item_web, webBaseUrl, "/website/index.php?actionReferrer=850", "/tools/website-wizard?actionReferrer=850", NavigationTracking.trackWeddingWebsite(isLoggedIn))
        }
    }
}
