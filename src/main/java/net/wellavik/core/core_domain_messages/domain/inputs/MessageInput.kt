package net.wellavik.core.core_domain_messages.domain.inputs

/**
 * The message as it is sent: made from SendMessageInput by its field names.
 */
class MessageInput(
    val conversationId: Int,
    val body: String,
    val attachmentIdList: List<String>?,
    val trafficProviderData: String?
)
