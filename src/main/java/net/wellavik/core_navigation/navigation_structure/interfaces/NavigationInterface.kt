package net.wellavik.core_navigation.navigation_structure.interfaces

/**
 * A screen of the tab navigation told when it is shown or hidden (isFirstTime: the first time it
 * is shown).
 */
interface NavigationInterface {
    fun onVisibilityChanged(isVisible: Boolean, isFirstTime: Boolean) {}
}
