package net.wellavik.launcher.commons.utils

import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi

/** The home's way into a chat: opening one clears the unread count of the chat bubble. */
class ChatHelper(private val chatbotUi: ChatbotUi) {
    fun onChatOpened() {
        chatbotUi.setBadgeCount(0)
    }
}
