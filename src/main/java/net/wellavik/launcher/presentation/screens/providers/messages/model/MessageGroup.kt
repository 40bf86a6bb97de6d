package net.wellavik.launcher.presentation.screens.providers.messages.model

import androidx.annotation.Keep
import net.wellavik.launcher.models.Link

/**
 * The messages of the vendors hub: the conversations with vendors under a section title and a
 * button (e.g. to the inbox), and whether messages wait for an answer (pendingMessages).
 */
@Keep
class MessageGroup(
    val sectionTitle: String?,
    val button: Link?,
    val items: List<Message>?,
    val hasPendingMessages: Boolean?,
    val pendingMessages: PendingMessages?
) {
    val hasMessages: Boolean
        get() = !items.isNullOrEmpty()

    /** A group without title and without messages is not an answer the hub can show. */
    fun isValidResponse(): Boolean = sectionTitle != null || items != null

    /**
     * A conversation with a vendor (vendorName, last text, date, page url); the list's header and
     * footer are messages with only their button (btnTitle, btnDeepLink) and the title
     * (navigationNote).
     */
    @Keep
    class Message(
        val vendorName: String? = null,
        val text: String? = null,
        val date: String? = null,
        val url: String? = null,
        val btnTitle: String? = null,
        val btnDeepLink: String? = null,
        val navigationNote: String? = null
    )

    @Keep
    class PendingMessages(val title: String?, val link: String?)
}
