package net.wellavik.launcher.commons.legacycode.managers.chat

/**
 * What the chatbot UI tells its host: start the chat with a message (shown in the bubble), report
 * the minimized state, hide or end the chat, and when the default message was last shown.
 */
interface ChatCallback {
    fun hideChat()

    fun endChat()

    fun startChat(
        message: String?,
        status: String?,
        isChatEnabled: Boolean,
        nickname: String?,
    )

    fun startChatWithId(
        chatbotId: String?,
        status: String?,
        unreadCount: Int,
        message: String?,
    )

    /**
     * Epoch milliseconds of the last time the default message was shown, 0 before the first time.
     */
    fun getLastMessageTime(): Long
}
