/*
 * Each case is one update for the conversation screen and carries only the data that update needs;
 * the object cases carry none.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model

/** What the conversation screen is told; count is the number of unread messages left. */
sealed class ConversationViewState {
    class ConversationLoaded(val response: ConversationResponse) : ConversationViewState()
    class MessageReceived(val message: ConversationResponse.Message) : ConversationViewState()
    class MessageSent(val message: ConversationResponse.Message) : ConversationViewState()
    class VendorStatusChanged(val status: ConversationResponse.VendorStatusOption) : ConversationViewState()
    class AttachmentProgress(val progress: Float) : ConversationViewState()
    object AttachmentsUpdated : ConversationViewState()
    object ConversationDeleted : ConversationViewState()
    object ConversationArchived : ConversationViewState()
    /**
     * count is nullable, so a missing count arrives as null rather than zero.
     */
    class UnreadCountChanged(val count: Number?) : ConversationViewState()
    class ConversationMarkedAsUnread(val count: Number?) : ConversationViewState()
}
