package net.wellavik.core.core_domain_messages.domain.entities

/**
 * One page of an inbox filter: the folders and categories the inbox offers, the conversations of
 * the page, how many conversations the filter has in all (total) and how many are unread
 * (pendingMessages). Dates are in epoch seconds.
 */
class InboxEntity(
    val pendingMessages: Int,
    val total: Int,
    val folders: List<Folder>,
    val categories: List<Category>,
    val conversations: List<Conversation>
) {
    class Folder(val id: Int, val title: String)

    class Category(val id: Int, val title: String)

    class Conversation(
        val id: Int,
        val categoryId: Int,
        val body: String,
        val messagesCount: Int,
        val lastMessageDate: Long,
        val unreadMessagesCount: Int,
        val isRead: Boolean,
        val status: String?,
        val contact: Contact,
        val url: String,
        val type: ConversationType
    )

    class Contact(val id: Int, val name: String?, val online: Boolean, val avatar: String?)

    enum class ConversationType { VENDOR, FRIEND }
}
