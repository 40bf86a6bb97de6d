/*
 * Casts every navigation target to WebFragment, so each element must be a non-null WebFragment or
 * the call throws.
 */
package net.wellavik.launcher.presentation.screens.webview

import net.wellavik.navigation_structure.interfaces.NavigationTarget
import net.wellavik.launcher.presentation.core.WebFragment

class FragmentListConverter {
    fun convert(input: List<NavigationTarget?>): List<WebFragment> {
        return input.map { it as WebFragment }
    }
}
