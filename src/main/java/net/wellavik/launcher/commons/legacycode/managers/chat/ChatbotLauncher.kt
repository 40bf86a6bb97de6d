/*
 * Contract for opening the chatbot at a URL with a given UI, an optional callback and a visibility
 * check function.
 */
package net.wellavik.launcher.commons.legacycode.managers.chat

import android.content.Context

interface ChatbotLauncher {
    fun openChatbot(
        context: Context,
        url: String?,
        chatbotUi: ChatbotUi,
        callback: ChatCallback?,
        canBeShown: () -> Boolean,
    )
}
