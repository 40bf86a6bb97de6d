package net.wellavik.navigation_structure.interfaces

/**
 * A screen (a Fragment) that the deep navigation controller keeps in its tab stacks. Marker
 * interface with no members.
 */
interface NavigationTarget
