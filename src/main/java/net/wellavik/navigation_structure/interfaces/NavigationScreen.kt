package net.wellavik.navigation_structure.interfaces

/**
 * A main-section screen shown as the root of a tab. Marker interface with no members.
 */
interface NavigationScreen
