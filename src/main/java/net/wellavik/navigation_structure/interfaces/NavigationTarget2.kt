/*
 * Marker interface with no members.
 */
package net.wellavik.navigation_structure.interfaces

interface NavigationTarget2
