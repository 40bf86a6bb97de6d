package net.wellavik.core_navigation.navigation_structure.interfaces

import androidx.fragment.app.FragmentManager

/**
 * The root screen of a main section (a tab, such as home): the fragment manager its dialogs go in,
 * what it does when its tab is shown or hidden, and how it reloads its content.
 */
interface MainSectionScreen {

    val childManager: FragmentManager

    /** The tab was shown (isVisibleToUser) or hidden; isFirstLoad on its first showing. */
    fun onVisibilityChanged(isVisibleToUser: Boolean, isFirstLoad: Boolean)

    /** Loads the screen's content again. */
    fun refreshHome()
}
