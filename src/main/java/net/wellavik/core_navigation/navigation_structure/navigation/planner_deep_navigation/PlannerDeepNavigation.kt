package net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation

import androidx.fragment.app.Fragment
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
}
