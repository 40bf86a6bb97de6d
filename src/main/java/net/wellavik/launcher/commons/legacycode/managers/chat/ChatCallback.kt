package net.wellavik.launcher.commons.legacycode.managers.chat

/**
 * What the chatbot UI tells its host: show or hide the chat bubble, report the minimized state, and
 * when the bubble was last shown.
 */
interface ChatCallback {
    fun hideChat()

    fun showChat(
        description: String?,
        imageUrl: String?,
        show: Boolean,
        badgeCount: String,
    )

    fun showMinimized(
        chatStatus: String,
        status: String?,
        badgeCount: Int,
        actionUrl: String,
    )

    /**
     * Epoch milliseconds of the last time the bubble was shown.
     */
    fun lastShownTimestamp(): Long
}
