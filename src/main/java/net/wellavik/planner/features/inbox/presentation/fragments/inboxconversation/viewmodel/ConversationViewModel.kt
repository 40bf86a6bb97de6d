package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.viewmodel

import androidx.lifecycle.LiveData
import java.io.File
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.Attachment
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

/**
 * One conversation: Content states are ConversationViewStates, Error states ConversationErrors (or
 * the use case's error when the conversation can't be loaded).
 */
interface ConversationViewModel : ConnectionErrorViewModel {
    val viewState: LiveData<ViewState>

    /** The files picked for the next message, in the order they were picked. */
    val attachments: List<Attachment>

    /** The vendor of the loaded conversation, if it has one. */
    val vendor: ConversationResponse.Vendor?

    fun loadConversation()

    fun markAsBooked()

    fun markAsNotAGoodFit()

    fun archiveConversation()

    fun deleteConversation()

    fun markAsUnread()

    /**
     * Sends text with the uploaded attachments. With warnPendingAttachments, a message whose
     * attachments are not all uploaded gives a MessageWarning instead.
     */
    fun sendMessage(warnPendingAttachments: Boolean, text: String, trafficProviderData: String?)

    /** Uploads file, a new attachment or one that failed. */
    fun uploadAttachment(file: File)

    fun removeAttachment(attachment: Attachment)
}
