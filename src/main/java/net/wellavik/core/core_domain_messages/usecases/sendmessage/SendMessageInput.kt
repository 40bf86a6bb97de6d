/*
 * Data a caller supplies to send a message; SendMessageInteractor converts it into a MessageInput
 * before the repository call.
 */
package net.wellavik.core.core_domain_messages.usecases.sendmessage

import androidx.annotation.Keep

@Keep
class SendMessageInput(
    val conversationId: Int,
    val body: String,
    val attachmentIdList: List<String>?,
    val trafficProviderData: String?
)
