/*
 * Chooses and builds the ordered list of main navigation tab routes from a fixed set of feature
 * flags, then records whether that list holds a TrackedTabRoute. buildTabs reads the flags, picks
 * one of the private list builders, and derives hasPlannerTab from the result, so that property
 * reflects the current layout only after buildTabs has run. Each builder creates fresh route
 * objects on every call. It reads the pattern and URL strings from the context resources and
 * passes each URL through the UrlProvider. Every list has five entries: layouts with a planner put
 * the TrackedTabRoute at code 2 and have no menu tab, while the others end with the menu tab from
 * createMenuTab.
 */
package net.wellavik.launcher.domain.usecases

import android.content.Context
import java.util.regex.Pattern
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.data.entities.maintab.EmptyTabRoute
import net.wellavik.launcher.data.entities.maintab.FallbackTabRoute
import net.wellavik.launcher.data.entities.maintab.TabRoute
import net.wellavik.launcher.data.entities.maintab.TrackedTabRoute
import net.wellavik.launcher.data.entities.maintab.TypedTabRoute
import net.wellavik.launcher.environment.providers.UrlProvider

/**
 * Builds the list of main navigation tabs according to the active feature flags.
 */
class GetMainTabsUseCase(
    private val appContext: Context,
    private val endpointsConfig: UrlProvider,
    private val flagSystemManager: FeatureFlags
) {
    
    // Whether the last built tab list contains a planner tab
    var hasPlannerTab = false
        /**
         * The private setter means only buildTabs changes this value. It stays false until the
         * first buildTabs call. If a builder throws, the previous value is kept, because the
         * assignment runs only after the list is built.
         */
        private set

    /**
     * Builds the tab list based on the active feature flags and records whether it contains a planner tab.
     */
    fun buildTabs(): List<TabRoute> {
        // The branch order is a priority: the United Kingdom check wins over the Argentina check,
        // and both win over buildTabsByFlag. Only the first true branch is used.
        val tabs = when {
            // Every list reached under this branch contains a TrackedTabRoute, so with
            // isUnitedKingdom true hasPlannerTab always ends up true. The Argentina and default
            // paths never produce one, so after buildTabs hasPlannerTab equals isUnitedKingdom.
            flagSystemManager.isUnitedKingdom -> {
                // The nested when maps two flags onto four layouts. Both on gives
                // buildHomeVendorEnumTabs, only nativeHscEnabled gives buildHomeEnumTabs, only
                // spotlightsCatalogEnabled gives buildVendorEnumPlannerTabs, and neither gives
                // buildPlannerTabs.
                when {
                    // nativeHscEnabled decides whether tab 0 is a TypedTabRoute of type HOME
                    // instead of a FallbackTabRoute.
                    flagSystemManager.nativeHscEnabled -> {
                        // spotlightsCatalogEnabled, checked again inside this branch, decides
                        // whether the vendors tab also becomes a TypedTabRoute of type VENDORS.
                        // The two flags work as independent toggles on tabs 0 and 1.
                        if (flagSystemManager.spotlightsCatalogEnabled) buildHomeVendorEnumTabs() else buildHomeEnumTabs()
                    }
                    // Reached only with nativeHscEnabled off, so tab 0 stays a FallbackTabRoute
                    // and only the vendors tab is typed.
                    flagSystemManager.spotlightsCatalogEnabled -> buildVendorEnumPlannerTabs()
                    else -> buildPlannerTabs()
                }
            }
            // Evaluated only when isUnitedKingdom is false, so if both country flags were true the
            // Argentina layout would never be used.
            flagSystemManager.isArgentina -> buildLegacyTabs()
            else -> buildTabsByFlag()
        }
        
        // Computed by inspecting the freshly built list rather than by re-reading the flags, so
        // adding or removing a TrackedTabRoute in any builder changes this result with no further
        // edits.
        hasPlannerTab = containsPlannerTab(tabs)
        // Each call returns a new list of new route objects, and nothing is cached here, so a
        // caller that needs stable instances has to keep this result itself.
        return tabs
    }

    /**
     * Checks whether the given tabs contain a planner tab.
     */
    fun containsPlannerTab(tabs: List<TabRoute>): Boolean {
        // Only the runtime type matters here: the title, icon and code of the TrackedTabRoute are
        // ignored. An empty list gives false because any finds no match. Example: the list from
        // buildPlannerTabs gives true from its code 2 entry, and the list from buildLegacyTabs
        // gives false.
        return tabs.any { tab -> 
            tab is TrackedTabRoute
        }
    }


    // --- Tab Builders ---

    private fun buildLegacyTabs(): List<TabRoute> {
        // Argentina layout. It matches buildBasicTabs in titles, slots, patterns and URLs and
        // differs only in the community icon at code 3, prism_ic_tab_dresses instead of
        // prism_ic_tab_forums. Each Pattern.compile call throws PatternSyntaxException on an
        // invalid regex resource. Each getString throws if the resource is missing. Either error
        // leaves buildTabs before hasPlannerTab is assigned.
        return listOf(
            FallbackTabRoute(
                code = 0,
                sortOrder = R.string.page_title_planning,
                iconRes = R.drawable.prism_ic_tab_home,
                slot = 0,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_my-wedding', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_home)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_home))
            ),
            FallbackTabRoute(
                code = 1,
                sortOrder = R.string.page_title_vendors,
                iconRes = R.drawable.prism_ic_tab_search,
                slot = 1,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_vendors', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_vendors)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_vendors))
            ),
            FallbackTabRoute(
                code = 2,
                sortOrder = R.string.page_title_inspiration,
                iconRes = R.drawable.prism_ic_tab_inspo_2,
                slot = 2,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_inspiration', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_inspiration)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_inspiration))
            ),
            FallbackTabRoute(
                code = 3,
                sortOrder = R.string.page_title_community,
                iconRes = R.drawable.prism_ic_tab_dresses,
                slot = 3,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_community', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_community)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_community))
            ),
            createMenuTab(4)
        )
    }

    /**
     * Plain United Kingdom layout. Every content tab is a FallbackTabRoute except the
     * TrackedTabRoute planner at code 2, and no menu tab is appended, so the planner takes the
     * place the menu holds elsewhere in the five-entry list.
     */
    private fun buildPlannerTabs(): List<TabRoute> {
        // The TrackedTabRoute takes no slot, so the slots skip it: code 3 gets slot 2 and code 4
        // gets slot 3. After the planner, code and slot differ by one, and any mapping between the
        // two must allow for that. Tab 0 is titled page_title_home here because the
        // page_title_planning title goes to the planner tab.
        return listOf(
            FallbackTabRoute(
                code = 0,
                sortOrder = R.string.page_title_home,
                iconRes = R.drawable.prism_ic_tab_home,
                slot = 0,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_my-wedding', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_home)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_home))
            ),
            FallbackTabRoute(
                code = 1,
                sortOrder = R.string.page_title_vendors,
                iconRes = R.drawable.prism_ic_tab_search,
                slot = 1,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_vendors', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_vendors)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_vendors))
            ),
            TrackedTabRoute(
                code = 2,
                sortOrder = R.string.page_title_planning,
                iconRes = R.drawable.prism_ic_tab_planner,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_planning', 0, 1);"
            ),
            FallbackTabRoute(
                code = 3,
                sortOrder = R.string.page_title_inspiration,
                iconRes = R.drawable.prism_ic_tab_inspo_2,
                slot = 2,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_inspiration', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_inspiration)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_inspiration))
            ),
            FallbackTabRoute(
                code = 4,
                sortOrder = R.string.page_title_community,
                iconRes = R.drawable.prism_ic_tab_forums,
                slot = 3,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_community', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_community)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_community))
            )
        )
    }

    /**
     * Reached only through buildTabsByFlag when combinedFlag is set outside both country branches.
     * It matches buildBasicTabs except that code 1 is a TypedTabRoute of type VENDORS.
     */
    private fun buildVendorEnumTabs(): List<TabRoute> {
        // There is no planner tab here, so code equals slot for the four content tabs (0 to 3) and
        // the menu tab takes code 4. Tab 0 keeps the page_title_planning title with the home icon,
        // as in the default layout.
        return listOf(
            FallbackTabRoute(
                code = 0,
                sortOrder = R.string.page_title_planning,
                iconRes = R.drawable.prism_ic_tab_home,
                slot = 0,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_my-wedding', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_home)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_home))
            ),
            TypedTabRoute(
                code = 1,
                type = TypedTabRoute.TabType.VENDORS,
                sortOrder = R.string.page_title_vendors,
                iconRes = R.drawable.prism_ic_tab_search,
                slot = 1,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_vendors', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_vendors)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_vendors))
            ),
            FallbackTabRoute(
                code = 2,
                sortOrder = R.string.page_title_inspiration,
                iconRes = R.drawable.prism_ic_tab_inspo_2,
                slot = 2,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_inspiration', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_inspiration)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_inspiration))
            ),
            FallbackTabRoute(
                code = 3,
                sortOrder = R.string.page_title_community,
                iconRes = R.drawable.prism_ic_tab_forums,
                slot = 3,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_community', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_community)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_community))
            ),
            createMenuTab(4)
        )
    }

    /**
     * United Kingdom layout when only nativeHscEnabled is on. It has the same codes, slots, titles
     * and icons as buildPlannerTabs, but tab 0 is a TypedTabRoute of type HOME.
     */
    private fun buildHomeEnumTabs(): List<TabRoute> {
        // Titles are page_title_home at code 0 and page_title_planning at code 2. Checked across
        // all the builders, page_title_planning appears exactly once in each list: on tab 0 when
        // there is no planner, and on the planner when there is one.
        return listOf(
            TypedTabRoute(
                code = 0,
                type = TypedTabRoute.TabType.HOME,
                sortOrder = R.string.page_title_home,
                iconRes = R.drawable.prism_ic_tab_home,
                slot = 0,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_my-wedding', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_home)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_home))
            ),
            FallbackTabRoute(
                code = 1,
                sortOrder = R.string.page_title_vendors,
                iconRes = R.drawable.prism_ic_tab_search,
                slot = 1,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_vendors', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_vendors)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_vendors))
            ),
            TrackedTabRoute(
                code = 2,
                sortOrder = R.string.page_title_planning,
                iconRes = R.drawable.prism_ic_tab_planner,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_planning', 0, 1);"
            ),
            FallbackTabRoute(
                code = 3,
                sortOrder = R.string.page_title_inspiration,
                iconRes = R.drawable.prism_ic_tab_inspo_2,
                slot = 2,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_inspiration', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_inspiration)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_inspiration))
            ),
            FallbackTabRoute(
                code = 4,
                sortOrder = R.string.page_title_community,
                iconRes = R.drawable.prism_ic_tab_forums,
                slot = 3,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_community', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_community)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_community))
            )
        )
    }

    /**
     * United Kingdom layout when both nativeHscEnabled and spotlightsCatalogEnabled are on. Tab 0
     * (HOME) and tab 1 (VENDORS) are both TypedTabRoute, and the remaining three entries match
     * buildPlannerTabs.
     */
    private fun buildHomeVendorEnumTabs(): List<TabRoute> {
        // Slots follow the same skip as the other planner layouts: 0 and 1, none for the
        // TrackedTabRoute at code 2, then 2 and 3 for codes 3 and 4.
        return listOf(
            TypedTabRoute(
                code = 0,
                type = TypedTabRoute.TabType.HOME,
                sortOrder = R.string.page_title_home,
                iconRes = R.drawable.prism_ic_tab_home,
                slot = 0,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_my-wedding', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_home)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_home))
            ),
            TypedTabRoute(
                code = 1,
                type = TypedTabRoute.TabType.VENDORS,
                sortOrder = R.string.page_title_vendors,
                iconRes = R.drawable.prism_ic_tab_search,
                slot = 1,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_vendors', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_vendors)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_vendors))
            ),
            TrackedTabRoute(
                code = 2,
                sortOrder = R.string.page_title_planning,
                iconRes = R.drawable.prism_ic_tab_planner,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_planning', 0, 1);"
            ),
            FallbackTabRoute(
                code = 3,
                sortOrder = R.string.page_title_inspiration,
                iconRes = R.drawable.prism_ic_tab_inspo_2,
                slot = 2,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_inspiration', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_inspiration)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_inspiration))
            ),
            FallbackTabRoute(
                code = 4,
                sortOrder = R.string.page_title_community,
                iconRes = R.drawable.prism_ic_tab_forums,
                slot = 3,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_community', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_community)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_community))
            )
        )
    }

    /**
     * United Kingdom layout when only spotlightsCatalogEnabled is on. It mirrors
     * buildHomeVendorEnumTabs except that tab 0 is a plain FallbackTabRoute titled
     * page_title_home.
     */
    private fun buildVendorEnumPlannerTabs(): List<TabRoute> {
        // The VENDORS TypedTabRoute is built with identical arguments here, in buildVendorEnumTabs
        // and in buildHomeVendorEnumTabs. Each builder holds its own copy of those arguments, so a
        // change to the vendors tab has to be made in each builder separately.
        return listOf(
            FallbackTabRoute(
                code = 0,
                sortOrder = R.string.page_title_home,
                iconRes = R.drawable.prism_ic_tab_home,
                slot = 0,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_my-wedding', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_home)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_home))
            ),
            TypedTabRoute(
                code = 1,
                type = TypedTabRoute.TabType.VENDORS,
                sortOrder = R.string.page_title_vendors,
                iconRes = R.drawable.prism_ic_tab_search,
                slot = 1,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_vendors', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_vendors)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_vendors))
            ),
            TrackedTabRoute(
                code = 2,
                sortOrder = R.string.page_title_planning,
                iconRes = R.drawable.prism_ic_tab_planner,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_planning', 0, 1);"
            ),
            FallbackTabRoute(
                code = 3,
                sortOrder = R.string.page_title_inspiration,
                iconRes = R.drawable.prism_ic_tab_inspo_2,
                slot = 2,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_inspiration', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_inspiration)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_inspiration))
            ),
            FallbackTabRoute(
                code = 4,
                sortOrder = R.string.page_title_community,
                iconRes = R.drawable.prism_ic_tab_forums,
                slot = 3,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_community', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_community)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_community))
            )
        )
    }

    /**
     * This is the default layout when neither country check nor the combined flag is set. All four
     * content tabs are FallbackTabRoute with tabIndex equal to viewPagerIndex, and the menu tab
     * sits at index 4. Tab 0 uses the planning title with the home icon and home URL.
     */
    private fun buildBasicTabs(): List<TabRoute> {
        // The tracking string, pattern resource and URL resource belong to the tab, not to the
        // code, and they are the same in every builder. Example: the inspiration tab always uses
        // pattern_inspiration and url_inspiration, whether its code is 2 here or 3 in a planner
        // layout.
        return listOf(
            FallbackTabRoute(
                code = 0,
                sortOrder = R.string.page_title_planning,
                iconRes = R.drawable.prism_ic_tab_home,
                slot = 0,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_my-wedding', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_home)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_home))
            ),
            FallbackTabRoute(
                code = 1,
                sortOrder = R.string.page_title_vendors,
                iconRes = R.drawable.prism_ic_tab_search,
                slot = 1,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_vendors', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_vendors)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_vendors))
            ),
            FallbackTabRoute(
                code = 2,
                sortOrder = R.string.page_title_inspiration,
                iconRes = R.drawable.prism_ic_tab_inspo_2,
                slot = 2,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_inspiration', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_inspiration)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_inspiration))
            ),
            FallbackTabRoute(
                code = 3,
                sortOrder = R.string.page_title_community,
                iconRes = R.drawable.prism_ic_tab_forums,
                slot = 3,
                tracking = "ga_trackEventAll('Navigation', 'a-click', 'd-mobile_app+s-tab_community', 0, 1);",
                pattern = Pattern.compile(appContext.getString(R.string.pattern_community)),
                homeUri = endpointsConfig.resolveShortUrl(appContext.getString(R.string.url_community))
            ),
            createMenuTab(4)
        )
    }

    /**
     * Every caller passes 4, so the menu tab is always placed after four content tabs. It has no
     * slot, pattern or home URI, so it never takes a pager page.
     */
    private fun createMenuTab(index: Int): EmptyTabRoute {
        // The menu tab has only a title and an icon, no URL or pattern
        return EmptyTabRoute(
            code = index,
            sortOrder = R.string.page_title_menu,
            iconRes = R.drawable.prism_ic_tab_more
        )
    }

    /**
     * This is the only place that checks combinedFlag. It never reads nativeHscEnabled or
     * spotlightsCatalogEnabled, so those two flags have no effect outside the United Kingdom
     * branch.
     */
    private fun buildTabsByFlag(): List<TabRoute> {
        // Reached only when both country checks are off. The combined flag only switches the vendors
        // tab to its typed form, and neither result has a planner tab.
        return if (flagSystemManager.combinedFlag) {
            // With combinedFlag true, only the vendors tab becomes typed, and every other entry
            // matches the default layout.
            buildVendorEnumTabs()
        } else {
            // With combinedFlag false, all four content tabs are FallbackTabRoute, followed by the
            // menu tab.
            buildBasicTabs()
        }
    }
}
