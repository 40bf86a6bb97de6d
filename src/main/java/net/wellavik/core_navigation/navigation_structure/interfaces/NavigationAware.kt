package net.wellavik.core_navigation.navigation_structure.interfaces

/**
 * A screen of the tab navigation told when it is shown or hidden (fromUser: by the user's own
 * navigation).
 */
interface NavigationAware {
    fun onVisibilityChanged(visible: Boolean, fromUser: Boolean) {}
}
