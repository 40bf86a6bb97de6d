/*
 * Builds JavaScript call strings for click events on the tools tab. Each track function returns a
 * ga_trackEventAll(...) call. Its first argument comes from getNavigationSource, and the third
 * argument differs between functions only in its final dt- segment. The strings are only assembled
 * here and are not run.
 */
package net.wellavik.launcher.tracking.utils

object NavigationTracking {

    /**
     * For example, trackBudget(true) yields ga_trackEventAll('NavigationAuthed', 'a-click',
     * 'd-mobile_app+s-tab_tools+o_tools_main+dt-budget', 0, 1); with the trailing semicolon
     * included in the returned string.
     */
    fun trackBudget(isAuthSession: Boolean) =
        "ga_trackEventAll('${getNavigationSource(isAuthSession)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-budget', 0, 1);"

    fun trackChecklist(isAuthSession: Boolean) =
        "ga_trackEventAll('${getNavigationSource(isAuthSession)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-checklist', 0, 1);"

    fun trackFavorites(isAuthSession: Boolean) =
        "ga_trackEventAll('${getNavigationSource(isAuthSession)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-favorites', 0, 1);"

    fun trackForGuest(isAuthSession: Boolean) =
        "ga_trackEventAll('${getNavigationSource(isAuthSession)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-examplebrand-for-guest', 0, 1);"

    fun trackGuestList(isAuthSession: Boolean) =
        "ga_trackEventAll('${getNavigationSource(isAuthSession)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-guest-list', 0, 1);"

    fun trackInvitations(isAuthSession: Boolean) =
        "ga_trackEventAll('${getNavigationSource(isAuthSession)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-invitations', 0, 1);"

    fun trackRegistry(isAuthSession: Boolean) =
        "ga_trackEventAll('${getNavigationSource(isAuthSession)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-registry', 0, 1);"

    fun trackVendorManager(isAuthSession: Boolean) =
        "ga_trackEventAll('${getNavigationSource(isAuthSession)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-vendor-manager', 0, 1);"

    fun trackWeddingWebsite(isAuthSession: Boolean) =
        "ga_trackEventAll('${getNavigationSource(isAuthSession)}', 'a-click', 'd-mobile_app+s-tab_tools+o_tools_main+dt-wedding-website', 0, 1);"

    /**
     * true maps to NavigationAuthed and false to Navigation. Because the parameter is a non-null
     * Boolean, comparing it with == true gives the same result as testing it directly.
     */
    fun getNavigationSource(isAuthSession: Boolean) =
        if (isAuthSession == true) {
            "NavigationAuthed"
        } else {
            "Navigation"
        }
}
