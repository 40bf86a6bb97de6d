/*
 * Declares what the chat bridge callbacks need: a chat view, a user-state holder and an optional
 * tracking callback.
 */
package net.wellavik.launcher.views.dialogs

import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.launcher.presentation.screens.main.userstate.UserState

interface PusherBindings {
    val chatManager: ChatView
    val userStateManager: UserState
    val onTrackNative: ((String) -> Unit)?
}
