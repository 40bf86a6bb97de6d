package net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation

import androidx.fragment.app.Fragment
import net.wellavik.launcher.presentation.customviews.tools.planning.views.PlanningToolsFragment
import net.wellavik.navigation_structure.interfaces.NavigationTarget
import net.wellavik.navigation_structure.navigation.deepnavigationcontroller.DeepNavigationController

/**
 * The main screen's tab navigation as the app's screens use it: each tab keeps a stack of screens,
 * push adds one on top of the current tab and goBack leaves the top one (or lets it handle back).
 */
interface PlannerDeepNavigation : DeepNavigationController {

    /** The screen on top of the current tab, or null while the tab has none. */
    val currentFragment: Fragment?
        get() = getTabStacks().getOrNull(getCurrentTabIndex())?.lastOrNull() as? Fragment

    fun push(fragment: NavigationTarget, tag: String) = addDeepScreen(fragment, getCurrentTabIndex(), tag)

    fun goBack() = onBackPressed()

    /** How many screens stand above the current tab's root (0 at the root). */
    val deepLevel: Int
        get() = maxOf((getTabStacks().getOrNull(getCurrentTabIndex())?.size ?: 0) - 1, 0)

    /** The tab the app starts on and opens links in: the first. */
    val rootTab: Int
        get() = 0

    /** Whether the tab shows its root screen. */
    fun isRootTab(tabIndex: Int) = (getTabStacks().getOrNull(tabIndex)?.size ?: 0) <= 1

    /** Whether the tab shows the screen opened from its planning tools (the tools list is its root). */
    fun isPlanningRootTab(tabIndex: Int) = (getTabStacks().getOrNull(tabIndex)?.size ?: 0) <= 2

    /** Back to the current tab's root, shown. */
    fun resetDeepNavigation() = refreshCurrentScreen()

    /** After a login the tab goes back to its root, which shows the logged-in state. */
    fun onLoginSuccess(tabIndex: Int) {
        if (tabIndex == getCurrentTabIndex()) refreshCurrentScreen() else removeAllDeepFragments(tabIndex)
    }

    /** Shows the tab whose root is the planning tools, back at that root. */
    fun navigateToPlanner() {
        val tabIndex = getTabStacks().indexOfFirst { it.firstOrNull() is PlanningToolsFragment }
        if (tabIndex < 0) return
        if (tabIndex != getCurrentTabIndex()) changeTab(tabIndex)
        refreshCurrentScreen()
    }

    /** The tab's screens are replaced by the one given, as its new root. */
    fun replaceRoot(screen: NavigationTarget, tabIndex: Int, tag: String) {
        removeAllDeepFragments(tabIndex, animate = true)
        addDeepScreen(screen, tabIndex, tag)
    }
}
