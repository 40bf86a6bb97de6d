package net.wellavik.navigation_structure.interfaces

/**
 * The first node of the navigation structure. Marker interface with no members.
 */
interface RootNode
