package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model

/**
 * What failed in the conversation; cause is the use case's error. MessageWarning asks before a
 * message goes without the attachments that are not uploaded.
 */
sealed class ConversationError(cause: Throwable? = null) : Throwable(cause) {
    class ChangeStateError(cause: Throwable?) : ConversationError(cause)
    class DeleteError(cause: Throwable?) : ConversationError(cause)
    class ArchiveError(cause: Throwable?) : ConversationError(cause)
    class MarkAsUnreadError(cause: Throwable?) : ConversationError(cause)
    class AttachmentError(cause: Throwable?) : ConversationError(cause)
    class SendMessageError(cause: Throwable?) : ConversationError(cause)
    class MessageWarning : ConversationError()
}
