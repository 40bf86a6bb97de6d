package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model

/**
 * What the inbox screen is told: a page loaded, conversations changed (by id), or a new message.
 * remaining is the unread count left, when the server gave it.
 */
sealed class InboxHomeEvent {
    class Loaded(val response: InboxResponse) : InboxHomeEvent()
    class MarkedRead(val idList: List<Int>, val remaining: Int?) : InboxHomeEvent()
    class MarkedUnread(val idList: List<Int>, val remaining: Int?) : InboxHomeEvent()
    class Archived(val idList: List<Int>) : InboxHomeEvent()
    class Restored(val idList: List<Int>) : InboxHomeEvent()
    class Deleted(val idList: List<Int>) : InboxHomeEvent()
    class Received(val message: Message) : InboxHomeEvent()

    /** A message that just arrived; date in epoch seconds. */
    class Message(val conversationId: Int, val body: String, val date: Long, val name: String?, val avatar: String?, val url: String?)
}
