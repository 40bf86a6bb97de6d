package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model

/**
 * A row of the conversation, at timestamp (epoch milliseconds). senderImageUrl is the avatar shown
 * beside it, on the last of the user's rows only.
 */
sealed class ConversationItem(val timestamp: Long) {
    var senderImageUrl: String? = null
}

class DateHeader(timestamp: Long) : ConversationItem(timestamp)

/** The request that opened the conversation, or a titled message. */
class LeadItem(
    timestamp: Long,
    val name: String?,
    val messageBody: String,
    val weddingDate: String? = null,
    val guestsNumber: Int? = null
) : ConversationItem(timestamp)

/** A row written by someone: received (by the contact) or the user's own. */
sealed class SenderItem(
    timestamp: Long,
    val isReceivedMessage: Boolean,
    val hasAccessToRead: Boolean,
    val showSenderImage: Boolean,
    val senderName: String?
) : ConversationItem(timestamp)

class MessageItem(
    timestamp: Long,
    isReceivedMessage: Boolean,
    hasAccessToRead: Boolean,
    showSenderImage: Boolean,
    senderName: String?,
    val messageBody: String
) : SenderItem(timestamp, isReceivedMessage, hasAccessToRead, showSenderImage, senderName)

class AttachmentItem(
    timestamp: Long,
    isReceivedMessage: Boolean,
    hasAccessToRead: Boolean,
    showSenderImage: Boolean,
    senderName: String?,
    val attachmentName: String,
    val attachmentUrl: String
) : SenderItem(timestamp, isReceivedMessage, hasAccessToRead, showSenderImage, senderName)

/** A vendor's payment request; payButtonLabel is null once it is paid. */
class PaymentRequestItem(
    timestamp: Long,
    isReceivedMessage: Boolean,
    hasAccessToRead: Boolean,
    showSenderImage: Boolean,
    senderName: String?,
    val title: String,
    var payButtonLabel: String?,
    val messageBody: String,
    val conversationId: Int,
    val paymentId: Int,
    val vendorName: String,
    val amountLabel: String
) : SenderItem(timestamp, isReceivedMessage, hasAccessToRead, showSenderImage, senderName)

/** A payment the user made. */
class PaymentItem(
    timestamp: Long,
    isReceivedMessage: Boolean,
    hasAccessToRead: Boolean,
    showSenderImage: Boolean,
    val title: String,
    val amountLabel: String
) : SenderItem(timestamp, isReceivedMessage, hasAccessToRead, showSenderImage, null)
