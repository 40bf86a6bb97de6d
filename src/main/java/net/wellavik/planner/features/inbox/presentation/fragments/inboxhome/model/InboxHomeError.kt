package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model

/**
 * A change to numConversations conversations that failed; cause is the use case's error.
 */
sealed class InboxHomeError(val numConversations: Int, cause: Throwable?) : Throwable(cause) {
    class ArchiveFailed(numConversations: Int, cause: Throwable?) : InboxHomeError(numConversations, cause)
    class DeleteFailed(numConversations: Int, cause: Throwable?) : InboxHomeError(numConversations, cause)
    class MarkReadFailed(numConversations: Int, cause: Throwable?) : InboxHomeError(numConversations, cause)
    class MarkUnreadFailed(numConversations: Int, cause: Throwable?) : InboxHomeError(numConversations, cause)
}
