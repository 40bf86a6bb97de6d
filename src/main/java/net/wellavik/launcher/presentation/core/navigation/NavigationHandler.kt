/*
 * Declares the routing contract the navigator fulfils: handleUrl consumes an in-app URL,
 * handleDeepLink opens an external link, findMainTabIndex maps a URL to a tab, plus two flow
 * flags.
 */
package net.wellavik.launcher.presentation.core.navigation

import net.wellavik.launcher.data.entities.maintab.TabRoute
import net.wellavik.launcher.presentation.screens.main.MainView
import java.net.URL

interface NavigationHandler {
    /**
     * Returns whether the URL was handled; isOnlyInit defaults to false so callers may omit it.
     */
    fun handleUrl(
        mainView: MainView,
            currentTabIndex: Int,
            fragmentManager: Any?,
            currentUrl: URL?,
            nextURL: URL,
            supportedDomain: String,
            shouldVerifyDeepLinking: Boolean,
            isCssInjectionTaken: Boolean,
            isOnlyInit: Boolean = false,
            mainTabList: List<TabRoute>
    ): Boolean
    fun handleDeepLink(url: URL, selectedTabIndex: Int, fragmentManager: Any?, intentFlags: Int)
    fun findMainTabIndex(urlString: String, mainTabList: List<TabRoute>): Int
    fun isGuestFlowEnabled(): Boolean
    fun isLinkFlowEnabled(): Boolean
}
