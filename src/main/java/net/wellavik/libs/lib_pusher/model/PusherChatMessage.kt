package net.wellavik.libs.lib_pusher.model

/**
 * A chat message pushed to the user: its text (may hold html), an image, the conversation it
 * belongs to and the conversation's unread count. Any field may be missing from the push.
 */
class PusherChatMessage(
    private val text: String?,
    private val imageUrl: String?,
    private val conversationId: String?,
    private val unreadCount: Int?,
) {
    fun text() = text
    fun imageUrl() = imageUrl
    fun conversationId() = conversationId
    fun unreadCount() = unreadCount
}
