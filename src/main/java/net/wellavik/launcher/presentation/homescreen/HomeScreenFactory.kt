package net.wellavik.launcher.presentation.homescreen

import net.wellavik.launcher.commons.legacycode.managers.chat.ChatCallback
import net.wellavik.navigation_structure.interfaces.NavigationTarget

/** Makes the home tab's screen: the home dashboard, talking to the main screen's chat. */
object HomeScreenFactory {
    fun create(chatManager: ChatCallback): NavigationTarget? = HomeScreenFragment.create(chatManager)
}
