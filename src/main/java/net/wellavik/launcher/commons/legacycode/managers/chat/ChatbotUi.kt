/*
 * Contract for the chatbot view: showing and hiding it, clearing the conversation, updating badge,
 * status text, sound and typing indicator, and rendering a ChatbotConfig.
 */
package net.wellavik.launcher.commons.legacycode.managers.chat

interface ChatbotUi {
    fun show()

    fun hideView()

    fun clearConversation()

    fun getCurrentStatus(): String?

    fun getBadgeCount(): Int

    fun setBadgeCount(badgeCount: Int?)

    fun setStatusText(statusText: String?)

    fun setSoundEnabled(enabled: Boolean)

    fun setTypingIndicator(typing: Boolean)

    fun render(
        config: ChatbotConfig?,
        callback: ChatCallback?,
    )
}
