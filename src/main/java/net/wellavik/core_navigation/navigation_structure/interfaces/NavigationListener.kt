package net.wellavik.core_navigation.navigation_structure.interfaces

import androidx.fragment.app.FragmentManager

/**
 * A tab screen that keeps its own dialogs and panels: the fragment manager they go in, and what
 * it does when the user menu may have changed or a login ended.
 */
interface NavigationListener {

    val navigationFragmentManager: FragmentManager

    /** Reads again whether the user menu is open. */
    fun refreshMenuState()

    /** A login from this screen ended; alwaysOpen asks to show the screen whatever the result. */
    fun onLoginResult(isSuccess: Boolean, alwaysOpen: Boolean)
}
