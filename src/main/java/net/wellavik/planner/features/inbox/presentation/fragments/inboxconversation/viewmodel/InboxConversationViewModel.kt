/*
 * Drives one conversation screen: it loads the conversation, changes its vendor status or inbox
 * state, sends messages and uploads the files picked for the next one, and reports every outcome
 * as a ViewState on one LiveData. Each use case call except the upload goes through the private
 * run extension, which works on the io scheduler, delivers on the main thread and keeps the
 * subscription in disposables until onCleared. attachments is shared by the upload callbacks and
 * sendMessage: a file can be sent only once its upload has given it an attachmentId. vendor stays
 * null until loadConversation succeeds, so a status change updates it locally only after a load.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.io.File
import net.wellavik.core.core_domain_messages.usecases.getconversation.GetConversationUseCase
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageInput
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageUseCase
import net.wellavik.core.core_domain_messages.usecases.updateconversations.UpdateConversationsUseCase
import net.wellavik.core.core_domain_messages.usecases.updateconversations.UpdateConversationsUseCase.Action
import net.wellavik.core.core_domain_messages.usecases.uploadattachment.UploadAttachmentUseCase
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Progression
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.Attachment
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationError
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationViewState

class InboxConversationViewModel(
    private val conversationId: Int,
    private val getConversationUseCase: GetConversationUseCase,
    private val sendMessageUseCase: SendMessageUseCase,
    private val uploadAttachmentUseCase: UploadAttachmentUseCase,
    private val updateConversationsUseCase: UpdateConversationsUseCase
) : ViewModel(), ConversationViewModel {

    /**
     * Each outcome replaces the last one, so an observer that is not active only gets the newest
     * state.
     */
    private val state = MutableLiveData<ViewState>()
    private val disposables = CompositeDisposable()

    override val viewState: LiveData<ViewState> = state
    /**
     * Read and changed only on the main thread: startUpload is posted there and every callback
     * observes on it.
     */
    override val attachments = mutableListOf<Attachment>()
    override var vendor: ConversationResponse.Vendor? = null
        private set

    /**
     * Subscribes on io, delivers on the main thread and adds the subscription to disposables, so
     * no callback runs after onCleared.
     */
    private fun <T> Single<T>.run(onResult: (T) -> Unit, onError: (Throwable) -> Unit) {
        subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(onResult, onError)
            .addTo(disposables)
    }

    /** Loads the conversation, then marks it read and tells the unread count left. */
    override fun loadConversation() {
        state.value = ViewState.Loading
        getConversationUseCase.fetchConversation(conversationId, ConversationResponse::class).run({ result ->
            when (result) {
                is Success -> {
                    // Stored before Content is posted, so an observer reacting to
                    // ConversationLoaded already finds the vendor.
                    vendor = result.value.vendor
                    state.value = ViewState.Content(ConversationViewState.ConversationLoaded(result.value))
                    // Marking read runs only after a successful load; its failure maps to null and
                    // is never shown, and its success posts UnreadCountChanged with the count the
                    // use case returns.
                    update(Action.READ, { ConversationViewState.UnreadCountChanged(it) }, { null })
                }
                is Failure -> state.value = ViewState.Error(result.error)
            }
        }, { state.value = ViewState.Error(it) })
    }

    override fun onRetry() = loadConversation()

    override fun markAsBooked() = changeVendorStatus(ConversationResponse.VendorStatusOption.BOOKED)

    override fun markAsNotAGoodFit() = changeVendorStatus(ConversationResponse.VendorStatusOption.NOT_A_GOOD_FIT)

    private fun changeVendorStatus(status: ConversationResponse.VendorStatusOption) {
        // The enum constant's name is what is sent, for example "BOOKED".
        updateConversationsUseCase.updateVendorStatus(conversationId, status.name).run({ result ->
            state.value = when (result) {
                is Success -> {
                    // The loaded vendor changes only on success; with no vendor loaded nothing
                    // changes, but VendorStatusChanged is still posted.
                    vendor?.status = status
                    ViewState.Content(ConversationViewState.VendorStatusChanged(status))
                }
                is Failure -> ViewState.Error(ConversationError.ChangeStateError(result.error))
            }
        }, { state.value = ViewState.Error(ConversationError.ChangeStateError(it)) })
    }

    override fun archiveConversation() =
        update(Action.ARCHIVE, { ConversationViewState.ConversationArchived }, { ConversationError.ArchiveError(it) })

    override fun deleteConversation() =
        update(Action.DELETE, { ConversationViewState.ConversationDeleted }, { ConversationError.DeleteError(it) })

    override fun markAsUnread() =
        update(Action.UNREAD, { ConversationViewState.ConversationMarkedAsUnread(it) }, { ConversationError.MarkAsUnreadError(it) })

    /** An error that maps to null is not shown. */
    private fun update(action: Action, done: (Int) -> ConversationViewState, error: (Throwable) -> Throwable?) {
        // The use case gets a list holding only this conversation; its Int result goes to done,
        // which archive and delete ignore.
        updateConversationsUseCase.updateConversations(listOf(conversationId), action).run({ result ->
            when (result) {
                is Success -> state.value = ViewState.Content(done(result.value))
                is Failure -> error(result.error)?.let { state.value = ViewState.Error(it) }
            }
        }, { throwable -> error(throwable)?.let { state.value = ViewState.Error(it) } })
    }

    override fun sendMessage(warnPendingAttachments: Boolean, text: String, trafficProviderData: String?) {
        // Example: attachment a has id 5 and b is still uploading. With the warning on,
        // MessageWarning is posted and nothing is sent; with it off, only 5 is sent and b stays
        // for the next message.
        if (warnPendingAttachments && attachments.any { it.attachmentId == null }) {
            state.value = ViewState.Error(ConversationError.MessageWarning())
            return
        }
        val uploaded = attachments.mapNotNull { it.attachmentId }
        // Taken before the request, so a file that finishes uploading while the message is being
        // sent is not removed with it.
        val sentAttachments = attachments.filter { it.attachmentId != null }
        // With nothing to send it returns without posting any state.
        if (text.isBlank() && uploaded.isEmpty()) return
        // An empty id list is sent as null.
        val input = SendMessageInput(conversationId, text, uploaded.takeIf { it.isNotEmpty() }, trafficProviderData)
        sendMessageUseCase.sendMessage(input, null, ConversationResponse.Message::class).run({ result ->
            state.value = when (result) {
                is Success -> {
                    // Only what this message carried is removed; pending and failed files stay.
                    attachments.removeAll(sentAttachments)
                    ViewState.Content(ConversationViewState.MessageSent(result.value))
                }
                is Failure -> ViewState.Error(ConversationError.SendMessageError(result.error))
            }
        }, { state.value = ViewState.Error(ConversationError.SendMessageError(it)) })
    }

    /** The image picker hands its pictures over on its own thread: the upload starts on the main one. */
    override fun uploadAttachment(file: File) {
        AndroidSchedulers.mainThread().scheduleDirect { startUpload(file) }
    }

    private fun startUpload(file: File) {
        // java.io.File compares paths, so picking the same file again reuses its attachment as a
        // retry and resets its failure and progress; a new file is appended.
        val attachment = attachments.firstOrNull { it.file == file } ?: Attachment(file).also { attachments.add(it) }
        attachment.failed = false
        attachment.progress = 0f
        // Posted first so the new or retried row shows before any progress arrives.
        state.value = ViewState.Content(ConversationViewState.AttachmentsUpdated)
        // Stream errors are wrapped as ErrorResponse.Unexpected, so both paths reach
        // onUploadProgress, and a stream error arrives there as a Failure.
        uploadAttachmentUseCase.uploadAttachment(conversationId, file, ConversationResponse.Attachment::class)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result -> onUploadProgress(attachment, result) }, { onUploadProgress(attachment, Failure(ErrorResponse.Unexpected(it))) })
            .addTo(disposables)
    }

    private fun onUploadProgress(
        attachment: Attachment,
        result: Result<Progression<ConversationResponse.Attachment>, ErrorResponse>
    ) {
        // An attachment removed meanwhile is not shown again.
        if (attachment !in attachments) return
        when (result) {
            is Success -> {
                // Example: percent 40 becomes 40f and is posted as AttachmentProgress.
                attachment.progress = result.value.percent.toFloat()
                // Only the emission that carries the uploaded result sets the id; from then on
                // sendMessage counts the file as uploaded.
                result.value.result?.let { attachment.attachmentId = it.id }
                state.value = ViewState.Content(ConversationViewState.AttachmentProgress(attachment.progress))
            }
            is Failure -> {
                // Marked failed; calling uploadAttachment with the same file starts it again.
                attachment.failed = true
                state.value = ViewState.Error(ConversationError.AttachmentError(result.error))
            }
        }
    }

    override fun removeAttachment(attachment: Attachment) {
        // The upload keeps running; its later emissions are dropped by onUploadProgress's
        // membership check.
        attachments.remove(attachment)
        state.value = ViewState.Content(ConversationViewState.AttachmentsUpdated)
    }

    override fun onCleared() {
        // Disposes every request and upload this view model started.
        disposables.dispose()
    }
}
