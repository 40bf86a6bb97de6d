/*
 * Routes deep-link URLs to in-app screens. An implementer supplies the navigation controller, the
 * feature flags, the home tab index and two ways to open web or vendor screens. The companion
 * object matches inbox URLs. DeepLinkHelpers is a stateless set of functions that each take the
 * navigator explicitly: some match a URL's path, query or fragment against pattern strings held in
 * app resources, some read flags from the navigator's session, some hand work to a
 * ProvidersNavigation target, and some switch tabs in both the MainView tab layout and the
 * controller.
 */
package net.wellavik.launcher.presentation.core.navigation

import android.content.Context
import java.net.URL
import mx.com.wellavik.launcher.R
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.data.entities.maintab.RedirectTabRoute
import net.wellavik.launcher.data.entities.maintab.TabRoute
import net.wellavik.launcher.data.entities.maintab.TrackedTabRoute
import net.wellavik.launcher.presentation.screens.main.MainView
import net.wellavik.launcher.presentation.screens.providers.ProvidersNavigation
import net.wellavik.launcher.utils.AuthUrlChecker
import net.wellavik.libraries.android.extensions.matches
import net.wellavik.libraries.base.extensions.matchesPattern
import net.wellavik.navigation_structure.interfaces.NavigationTarget

/**
 * Implementers hold the state; the helpers below read it only through the navigator argument they
 * are given.
 */
interface DeepLinkNavigator2 {
    val navigationController: PlannerDeepNavigation
    val session: FeatureFlags
    val homeTabIndex: Int

    fun isProvidersTab(tabIndex: Int): Boolean

    /**
     * With the defaults, animated is true and hideToolbar is false, so callers usually pass only
     * destination, url and tab.
     */
    fun createWebViewFragmentInNativePart(
        destination: Any?,
        url: URL,
        tabIndex: Int,
        animated: Boolean = true,
        hideToolbar: Boolean = false
    )

    /**
     * The default tabIndex is read from the controller on each call, so it follows whichever tab
     * is current at that moment.
     */
    fun showVendorsByCategoryFragment(
        destination: Any?,
        url: URL,
        tabIndex: Int = navigationController.getCurrentTabIndex()
    )

    companion object {
        // On the inbox-home path a null query, an empty query or one holding "folder=" all give
        // true, while a query such as "sort=1" gives false.
        fun isInboxHomeMatched(url: URL): Boolean =
            if (url.path.matchesPattern(MainApplication.context.getString(R.string.pattern_inbox_home))) {
                // A missing or empty query still counts as the inbox home
                url.query?.takeIf { it.isNotEmpty() }?.contains("folder=") ?: true
            } else if (url.path.matchesPattern(MainApplication.context.getString(R.string.pattern_inbox_home_vendor_messages))) {
                // The vendor-messages path needs "folder=" in the query; a null query makes the
                // comparison with true false.
                url.query?.contains("folder=") == true
            } else {
                false
            }

        fun isInboxConversationMatched(url: URL, ureqUtils: AuthUrlChecker): Boolean {
            // The infix or evaluates both sides, so isUserRequestUrl runs even when the path
            // already matches.
            return url.path.matchesPattern(MainApplication.context.getString(R.string.pattern_inbox_conversation)) or
                    ureqUtils.isUserRequestUrl(url.toString())
        }
    }

    object DeepLinkHelpers {
        /**
         * Returns the application context whatever navigator is passed; the matchers below resolve
         * their pattern strings through it.
         */
        fun getAppContext(navigator: DeepLinkNavigator2): Context = MainApplication.context

        /**
         * Fixed at 0, not read from the navigator's homeTabIndex property; isHomeTab and
         * activeHomeTabAt use this value, while isHomeTabIndex uses the property.
         */
        fun getHomeTabIndex(navigator: DeepLinkNavigator2): Int = 0

        /**
         * Fixed at 1; activeProvidersTabAt uses it for both the tab layout and the controller.
         */
        fun getProvidersTabIndex(navigator: DeepLinkNavigator2): Int = 1

        fun resetDeepNavigation(navigator: DeepLinkNavigator2) {
            navigator.navigationController.removeScreensAboveRoot()
        }

        /**
         * A substring test on the whole URL string, so "logout" anywhere in the host, path or
         * query counts; a null url gives false.
         */
        fun isLogoutUrl(navigator: DeepLinkNavigator2, url: URL?): Boolean = url?.toString()?.contains("logout") == true

        fun isContactRunMatched(navigator: DeepLinkNavigator2, url: URL?): Boolean {
            // Exact path equality, so the host and query are ignored; a null url gives a null
            // path, which does not equal the string.
            return url?.path == "/emp-ContactarRun.php"
        }

        fun hasDestCountry(navigator: DeepLinkNavigator2, url: URL): Boolean {
            // A substring test on the raw query, so "destCountry" as a key or inside a value both
            // count; no query gives false.
            return url.query?.contains("destCountry") == true
        }

        fun isNativeHscEnabled(navigator: DeepLinkNavigator2): Boolean {
            return navigator.session.nativeHscEnabled
        }

        fun isVendorsCatalogEnabled(navigator: DeepLinkNavigator2): Boolean {
            return navigator.session.combinedFlag
        }

        fun isNativeInboxEnabled(navigator: DeepLinkNavigator2): Boolean {
            return navigator.session.nativeInboxEnabled
        }

        fun isNativeChecklistEnabled(navigator: DeepLinkNavigator2): Boolean {
            return navigator.session.nativeChecklistEnabled
        }

        fun isNativeGuestlistEnabled(navigator: DeepLinkNavigator2): Boolean {
            return navigator.session.nativeGuestlistEnabled
        }

        fun isHomeTab(navigator: DeepLinkNavigator2, tabIndex: Int): Boolean {
            return tabIndex == getHomeTabIndex(navigator)
        }

        fun activeHomeTabAt(navigator: DeepLinkNavigator2, view: MainView, tabIndex: Int) {
            // If the tab is already home, nothing changes; otherwise the tab layout and then the
            // controller are both moved to index 0.
            if (!isHomeTab(navigator, tabIndex)) {
                view.getTabLayout().selectTab(view.getTabLayout().getTabAt(getHomeTabIndex(navigator)))
                navigator.navigationController.selectTab(getHomeTabIndex(navigator))
            }
        }

        fun isVendorsManagerMatched(navigator: DeepLinkNavigator2, url: URL): Boolean {
            // Needs exact equality with the resource string, unlike the neighbouring matchers,
            // which use matchesPattern.
            return url.path == getAppContext(navigator).getString(R.string.pattern_vendors_manager)
        }

        fun isMoreInfoPage(navigator: DeepLinkNavigator2, url: URL): Boolean {
            return url.path == "/emp-Form.php"
        }

        fun isHomeTabIndex(navigator: DeepLinkNavigator2, tabIndex: Int): Boolean {
            return tabIndex == navigator.homeTabIndex
        }

        fun isHomeMatched(navigator: DeepLinkNavigator2, url: URL): Boolean {
            return url.path.matchesPattern(getAppContext(navigator).getString(R.string.pattern_home_hide_actionbar))
        }

        fun isWebsiteMatched(navigator: DeepLinkNavigator2, url: URL): Boolean {
            // Only needs the resource string to occur somewhere in the path.
            return url.path.contains(getAppContext(navigator).getString(R.string.pattern_website))
        }

        fun isBudgetMatched(navigator: DeepLinkNavigator2, url: URL): Boolean {
            // Any query at all, even a single parameter, makes this false.
            return url.path.matchesPattern(getAppContext(navigator).getString(R.string.pattern_budget)) && url.query == null
        }

        fun isChecklistAddNewTaskMatched(navigator: DeepLinkNavigator2, url: URL): Boolean {
            // Tests the URL fragment after the hash, not the path; a URL with no fragment gives
            // false.
            return url.ref?.startsWith(getAppContext(navigator).getString(R.string.pattern_checklist_add_new_task)) == true
        }

        fun isGuestListMatched(navigator: DeepLinkNavigator2, url: URL): Boolean {
            // Accepts either the deep-link pattern or the web pattern, and both are evaluated.
            return url.path.matchesPattern(getAppContext(navigator).getString(R.string.deep_link_pattern_guestlist)) or
                    url.path.matchesPattern(getAppContext(navigator).getString(R.string.pattern_guestlist))
        }

        fun isChecklistMatched(navigator: DeepLinkNavigator2, url: URL): Boolean {
            return url.path.matchesPattern(getAppContext(navigator).getString(R.string.deep_link_pattern_checklist)) or
                    url.path.matchesPattern(getAppContext(navigator).getString(R.string.pattern_checklist))
        }

        fun isChecklistDetailMatched(navigator: DeepLinkNavigator2, url: URL): Boolean {
            return url.path.matchesPattern(getAppContext(navigator).getString(R.string.pattern_checklist_task))
        }

        fun getNavigationInterface(navigator: DeepLinkNavigator2): NavigationTarget? {
            return navigator.navigationController.getTopScreen()
        }

        fun isCategoriesMatched(navigator: DeepLinkNavigator2, url: URL): Boolean {
            return url.path.matchesPattern(getAppContext(navigator).getString(R.string.deep_link_pattern_categories))
        }

        fun planningToolsTabIndex(navigator: DeepLinkNavigator2, tabs: List<TabRoute>): Int? {
            // For the list [RedirectTabRoute, TrackedTabRoute, TrackedTabRoute] this is 1; with no
            // TrackedTabRoute, indexOfFirst gives -1, which becomes null.
            val planningToolsTabIndex = tabs.indexOfFirst { it is TrackedTabRoute }
            return if (planningToolsTabIndex != -1) planningToolsTabIndex else null
        }

        fun createWebViewFragment(
            navigator: DeepLinkNavigator2,
            target: Any?,
            url: URL,
            tabIndex: Int,
            animated: Boolean,
            hideToolbar: Boolean
        ) {
            // If the target is not a ProvidersNavigation, the safe cast gives null and the call
            // does nothing, with no error.
            val providersNavigator = target as? ProvidersNavigation
            // The arguments go across by position of meaning on that side: tabIndex becomes
            // titleId, animated becomes addToStack and hideToolbar becomes clear.
            providersNavigator?.createWebViewFragmentInNativePart(
                url = url.toString(),
                titleId = tabIndex,
                addToStack = animated,
                clear = hideToolbar,
            )
        }

        fun openProvidersUrl(navigator: DeepLinkNavigator2, target: Any?, url: URL, tabIndex: Int) {
            val providersNavigator = target as? ProvidersNavigation
            providersNavigator?.createFilteredVendorsFragment("", "", "", url.toString(), tabIndex)
        }

        fun setProvidersTab(navigator: DeepLinkNavigator2, target: Any?, tabIndex: Int) {
            val providersNavigation = target as? ProvidersNavigation
            providersNavigation?.selectTab(tabIndex)
        }

        fun setProvidersCategory(navigator: DeepLinkNavigator2, target: Any?, category: Int?) {
            val providersNavigator = target as? ProvidersNavigation
            providersNavigator?.showInboxHome(category)
        }

        fun showProvidersPage(navigator: DeepLinkNavigator2, target: Any?, tabIndex: Int) {
            val providersNavigator = target as? ProvidersNavigation
            providersNavigator?.openTab(tabIndex)
        }

        fun getProvidersFragment(navigator: DeepLinkNavigator2, target: Any?, tabIndex: Int) {
            val providersNavigator = target as? ProvidersNavigation
            providersNavigator?.getFragment(tabIndex)
        }

        fun resetProviders(navigator: DeepLinkNavigator2, target: Any?) {
            val providersNavigator = target as? ProvidersNavigation
            providersNavigator?.getHomeFragment()
        }

        fun reloadProviders(navigator: DeepLinkNavigator2, target: Any?) {
            val providersNavigator = target as? ProvidersNavigation
            providersNavigator?.getWebViewFragment()
        }

        fun stopProviders(navigator: DeepLinkNavigator2, target: Any?) {
            val providersNavigator = target as? ProvidersNavigation
            providersNavigator?.getInboxFragment()
        }

        fun rootScreenOfTabIndex(navigator: DeepLinkNavigator2, url: URL, mainTabList: List<TabRoute>): Int? {
            // Only RedirectTabRoute entries are checked, in list order, and the code of the first
            // whose homeUri matches is returned rather than its list position; if none match, the
            // result is null.
            mainTabList.filterIsInstance<RedirectTabRoute>().forEach {
                if (url.matches(it.homeUri, false)) {
                    return it.code
                }
            }
            return null
        }

        fun refreshProviders(navigator: DeepLinkNavigator2, target: Any?) {
            val providerNavigator = target as? ProvidersNavigation
            providerNavigator?.hideHome()
        }

        fun isVendorDetailMatched(navigator: DeepLinkNavigator2, url: URL): Boolean {
            return url.path.matchesPattern(
                MainApplication.context.getString(R.string.deep_link_pattern_vendor)
            )
        }

        fun isVendorsMatched(navigator: DeepLinkNavigator2, url: URL): Boolean {
            return url.path.matchesPattern(getAppContext(navigator).getString(R.string.deep_link_pattern_vendors))
        }

        fun isAddressCollectorListMatched(
            navigator: DeepLinkNavigator2,
            url: URL
        ): Boolean {
            return url.path.matchesPattern(
                getAppContext(navigator).getString(R.string.deep_link_pattern_address_collector_list)
            )
        }

        fun activeProvidersTabAt(navigator: DeepLinkNavigator2, view: MainView, tabIndex: Int) {
            // When tabIndex is not a providers tab, this switches to the providers tab index, both
            // in the tab layout and in the controller.
            if (!navigator.isProvidersTab(tabIndex)) {
                view.getTabLayout().selectTab(view.getTabLayout().getTabAt(getProvidersTabIndex(navigator)))
                // This path uses changeTab, while the home and generic tab helpers use selectTab.
                navigator.navigationController.changeTab(getProvidersTabIndex(navigator))
            }
        }

        fun selectProvidersTab(
            navigator: DeepLinkNavigator2,
            destination: Any?,
            tabIndex: Int
        ) {
            val providersNavigator = destination as? ProvidersNavigation
            providersNavigator?.showFragmentAt(tabIndex)
        }

        fun activeTabAt(navigator: DeepLinkNavigator2, view: MainView, currentTab: Int, tabIndex: Int) {
            // Does nothing when the two indices are equal; for currentTab 2 and tabIndex 0 it sets
            // the view model's selected tab, enables the menu, then moves the layout and the
            // controller to tab 0.
            if (currentTab != tabIndex) {
                view.getMainScreenViewModel().setSelectedTab(tabIndex)
                view.getMainScreenViewModel().setMenuEnabled(true)
                view.getTabLayout().selectTab(view.getTabLayout().getTabAt(tabIndex))
                navigator.navigationController.selectTab(tabIndex)
            }
        }
    }
}
