package net.wellavik.launcher.presentation.screens.webview

import net.wellavik.core_navigation.navigation_structure.interfaces.NavigationItem
import net.wellavik.launcher.presentation.core.WebFragment

/**
 * Every item must be a WebFragment; a null or any other type makes the cast throw.
 */
class FragmentListConverter {
    fun convert(input: List<NavigationItem?>): List<WebFragment> {
        return input.map { it as WebFragment }
    }
}
