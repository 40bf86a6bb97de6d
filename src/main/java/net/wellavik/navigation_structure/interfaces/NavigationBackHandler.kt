/*
 * Contract for reporting whether back navigation and up navigation are currently possible.
 */
package net.wellavik.navigation_structure.interfaces

interface NavigationBackHandler {

    fun canGoBack(): Boolean
    fun canNavigateUp(): Boolean
}
