package net.wellavik.core.core_domain_messages.domain.entities

/**
 * A conversation with its contact: the vendor (null for a friend), the request that opened it
 * (lead) and its messages, oldest first. A locked conversation's vendor is no longer active.
 * Dates are in epoch seconds; a message's owner is 1 when the user wrote it.
 */
class ConversationEntity(
    val id: Int,
    val vendor: Vendor?,
    val locked: Boolean,
    val lead: Lead,
    val messages: List<Message>
) {
    class Vendor(
        val name: String,
        val phone: String?,
        val url: String?,
        val location: String?,
        val reviewRating: Float,
        val reviewCount: Int,
        val imageUrl: String?,
        val status: VendorStatusOption?
    )

    class Lead(val date: Long, val body: String, val weddingDate: String?, val guestsCount: Int?)

    class Message(
        val conversationId: Int,
        val date: Long,
        val owner: Int,
        val senderName: String?,
        val title: String?,
        val body: String,
        val bodyHtml: String?,
        val read: Boolean,
        val payment: Payment?,
        val attachments: List<AttachmentEntity>
    )

    class Payment(val type: Type, val paymentId: Int, val title: String, val amountLabel: String, val paid: Boolean) {
        enum class Type { REQUEST, PAYMENT }
    }

    enum class VendorStatusOption { BOOKED, NOT_A_GOOD_FIT }
}
