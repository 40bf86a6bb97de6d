package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model

/**
 * A conversation as the screen shows it (made from the use case's conversation by field names).
 * Dates are in epoch seconds; a message's owner is 1 when the user wrote it.
 */
class ConversationResponse(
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
        var status: VendorStatusOption?
    )

    /** weddingDate is yyyy-MM-dd. */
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
        val attachments: List<Attachment>
    )

    class Payment(val type: Type, val paymentId: Int, val title: String, val amountLabel: String, val paid: Boolean) {
        enum class Type { REQUEST, PAYMENT }
    }

    class Attachment(val id: String?, val title: String, val url: String)

    enum class VendorStatusOption { BOOKED, NOT_A_GOOD_FIT }
}
