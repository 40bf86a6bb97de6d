package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model

import net.wellavik.libraries.base.interfaces.pagination.PaginationItem

/**
 * A page of the inbox as the screen shows it (made from the use case's page by field names):
 * pendingMessages unread messages, total conversations in the shown filter. Dates are in epoch
 * seconds.
 */
class InboxResponse(
    val pendingMessages: Int,
    val total: Int,
    val folders: MutableList<Folder>,
    val categories: MutableList<Category>,
    val conversations: List<Conversation>
) {
    data class Folder(val id: Int, val title: String)

    data class Category(val id: Int, val title: String)

    class Conversation(
        override val id: Int,
        val categoryId: Int,
        var body: String,
        var messagesCount: Int,
        var lastMessageDate: Long,
        var unreadMessagesCount: Int,
        var isRead: Boolean,
        val status: String?,
        val contact: Contact,
        var isSelected: Boolean,
        val url: String,
        val type: ConversationType
    ) : PaginationItem

    class Contact(val id: Int, val name: String?, val online: Boolean, val avatar: String?)

    enum class ConversationType { VENDOR, FRIEND }
}
