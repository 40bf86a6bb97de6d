/*
 * Shows a single inbox conversation with a vendor: it loads it through ConversationViewModel,
 * renders lead, message, payment and attachment items, and lets the user send text and files or
 * change the vendor's status. onCreate registers event-bus observers and the image uploader
 * callbacks, onCreateView stores the binding, and onViewCreated binds the views, starts observing
 * viewModel.viewState and only then calls loadConversation. Each Content emission goes through
 * renderState and each Error through handleError. The nullable binding and viewModel.attachments
 * are the state that callbacks, dialogs and delayed work share. The lambdas given to newInstance
 * report deletion, archiving, unread counts, vendor links and screen visibility back to the host.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import java.util.concurrent.TimeUnit

import net.wellavik.core_navigation.navigation_structure.interfaces.NavigationInterface
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.tracking.utils.ErrorMessageFormatter
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.addSpaceBetweenItems
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.customSnackbar
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.onDoubleClick
import net.wellavik.libraries.android.extensions.phoneCallTo
import net.wellavik.libraries.android.extensions.sendIntentUrl
import net.wellavik.libraries.android.extensions.showInCustomPosition
import net.wellavik.libraries.android.extensions.toCacheFile
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.capitalized
import net.wellavik.libraries.base.extensions.convertDateFormat
import net.wellavik.libraries.base.extensions.decodeUrl
import net.wellavik.libraries.base.interfaces.FileMimeTypes.FileType
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.navigation_structure.interfaces.NavigationTarget
import net.wellavik.navigation_structure.navigation.deepnavigationcontroller.DeepNavigationController.DeepScreen
import net.wellavik.planner.android.managers.images.ImagePickerContract
import net.wellavik.planner.features.inbox.R
import net.wellavik.planner.features.inbox.databinding.InboxActivityBinding
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.adapter.AttachmentAdapter
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.adapter.ConversationAdapter
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.VendorStatusDialog
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment.UserPaymentBottomSheet
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.Attachment
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.AttachmentItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationError
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationViewState
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.DateHeader
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.LeadItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.MessageItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.PaymentItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.PaymentRequestItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.SenderItem
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.viewmodel.ConversationViewModel
import net.wellavik.planner.features.inbox.presentation.views.InboxConversationStateView
import net.wellavik.planner.features.inbox.presentation.views.MessageInputView
import net.wellavik.planner.features.inbox.presentation.views.MessagePresetsView
import net.wellavik.planner.features.inbox.presentation.views.VendorNotActiveView
import net.wellavik.planner.ui.views.reviewsummary.ReviewSummaryView

import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

@Suppress(
    "LongParameterList",
    "ComplexCondition",
    "LongMethod",
    "NestedBlockDepth"
)
/**
 * Hosts the conversation screen and takes part in deep navigation; onEnter, onExit and
 * onVisibilityChanged below come from the navigation interfaces it implements.
 */
internal class InboxConversationFragment :
    Fragment(),
    NavigationTarget,
    NavigationInterface,
    DeepScreen,
    InboxConversationAccessibility {

    /**
     * Koin's inject is lazy, so the view model is built on first access with whatever
     * conversationId holds at that moment; newInstance sets it before any lifecycle callback runs,
     * while an earlier access would pass -1.
     */
    private val viewModel: ConversationViewModel by inject { parametersOf(conversationId) }
    private val plannerDeepNavigation: PlannerDeepNavigation by inject()
    private val messageAdapter: ConversationAdapter by inject()
    private val attachmentAdapter: AttachmentAdapter by inject()
    private val eventBus: EventsStreams by inject()
    private val environmentProvider: UrlProvider by inject()
    private val cookiesManager: CookieStore by inject()
    private val imageManager: ImagePickerContract by inject(parameters = ScreenSizeFactory)

    /**
     * Non-null only between onCreateView and onDestroyView; observers, dialogs, delayed scrolls
     * and upload callbacks all go through binding?. so that they do nothing once the view is gone.
     */
    private var binding: InboxActivityBinding? = null
    /**
     * Holds -1 until newInstance assigns the real id.
     */
    private var conversationId: Int = -1
    /**
     * Invoked after a successful delete, so the host can leave the screen.
     */
    private var onPrimaryAction: (() -> Unit)? = null
    /**
     * Invoked after a successful archive.
     */
    private var onSecondaryAction: (() -> Unit)? = null
    /**
     * Receives unread counts from UnreadCountChanged and ConversationMarkedAsUnread states.
     */
    private var onNumberCallback: ((Int) -> Unit)? = null
    /**
     * Receives the vendor URL from the "open vendor" menu item, or an empty string when the
     * response had no URL.
     */
    private var onLinkCallback: ((String) -> Unit)? = null
    /**
     * Called with true from newInstance and onExit, and with false from onEnter.
     */
    private var onScreenVisibilityChange: ((Boolean) -> Unit)? = null

    companion object Factory {
        fun newInstance(
            conversationId: Int,
            onPrimaryAction: (() -> Unit)?,
            onSecondaryAction: (() -> Unit)?,
            onNumberCallback: ((Int) -> Unit)?,
            onLinkCallback: ((String) -> Unit)?,
            onScreenVisibilityChange: (Boolean) -> Unit
        ): InboxConversationFragment {
            // Reports the screen as visible before the fragment object even exists; onEnter later
            // flips it to false.
            onScreenVisibilityChange.invoke(true)
            return InboxConversationFragment().apply {
                this.conversationId = conversationId
                this.onPrimaryAction = onPrimaryAction
                this.onSecondaryAction = onSecondaryAction
                this.onNumberCallback = onNumberCallback
                this.onLinkCallback = onLinkCallback
                this.onScreenVisibilityChange = onScreenVisibilityChange
            }
        }
    }

    /**
     * Request code 0 belongs only to openFilePicker. resultCode is not read, so the presence of
     * data alone decides whether anything is uploaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 0) {
            val context = context ?: return

            // A multi-select result carries its files in clipData; each readable file locks the
            // media option and starts its own upload.
            data?.clipData?.let {
                repeat(it.itemCount) { index ->
                    val file = it.getItemAt(index).uri.toCacheFile(context)
                    // A Uri that cannot be copied to the cache gives null and is skipped without
                    // any message.
                    if (file != null) {
                        binding?.input?.lockMediaOption()
                        viewModel.uploadAttachment(file)
                    }
                }
                // Returning here keeps a result that carries both clipData and data from uploading
                // the same file a second time.
                return
            }

            // A single-select result arrives as data.data.
            data?.data?.let { uri ->
                val file = uri.toCacheFile(context)
                if (file != null) {
                    binding?.input?.lockMediaOption()
                    viewModel.uploadAttachment(file)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    //region overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Asks the host to show its header; onExit and onVisibilityChanged post the same event.
        eventBus.shouldShowHeader.postValue(Event(true))
        // The observers use the fragment itself as lifecycle owner, so registering them once here
        // keeps them alive across view recreation without registering duplicates.
        observeEvents()
        // Wires imageManager's callbacks before any picker can be opened from the views or from
        // the event bus.
        setupImageUploader()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return InboxActivityBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are bound before the state observer is attached, so renderState always finds the
        // adapters already set on both lists.
        binding?.let { bindViews(it) }
        observeViewState(viewModel)
        // Called after the observer exists, so the state this load produces is not missed.
        viewModel.loadConversation()
    }

    override fun onResume() {
        super.onResume()
        binding?.toolbar?.playAccessibilityTitleForm()
    }

    override fun onPause() {
        super.onPause()
        context?.hideKeyboard()
    }

    override fun onDestroyView() {
        // The binding is cleared before the closed event goes out, so any work that event triggers
        // sees no view.
        binding = null
        eventBus.conversationClosed.postValue(Event(true))
        super.onDestroyView()
    }
    //endregion

    //region Internal
    private fun bindViews(viewBinding: InboxActivityBinding) {
        // The first pass runs setupToolbar and bindStateHeader with no response: the title is
        // empty, the vendor-related menu items and the state header are hidden, and
        // bindConversation runs both again once data arrives.
        with(viewBinding) {
            setupToolbar(toolbar)
            bindStateHeader(stateHeader)
            setupInputListeners(input)
            setupPresetListeners(presets)
            setupAttachmentsList(attachments)
            setupConversationList(conversation)
            error.setup(viewModel, this@InboxConversationFragment)
        }
    }

    private fun observeViewState(viewModel: ConversationViewModel) {
        // Loading and Waiting both show the spinner, but only Loading hides the list, the vendor
        // summary and the input area. The error view is hidden on every emission, and handleError
        // may show it again for the same state.
        viewModel.viewState.observe(viewLifecycleOwner, Observer { state ->
            binding?.apply {
                val isLoading = state is ViewState.Loading
                loading.visibleOrGone(isLoading || state is ViewState.Waiting)
                error.gone()
                bottomContainer.visibleOrGone(!isLoading)
                conversation.visibleOrGone(!isLoading)
                vendor.visibleOrGone(!isLoading)
            }
            // Content whose value is not a ConversationViewState is ignored by the safe cast.
            when (state) {
                is ViewState.Error -> handleError(state.error)
                is ViewState.Content<*> -> (state.value as? ConversationViewState)?.let { renderState(it) }
                else -> Unit
            }
        })
    }

    private fun bindStateHeader(
        stateView: InboxConversationStateView,
        data: ConversationResponse? = null
    ) {
        // Maps the status to three values: BOOKED gives true, NOT_A_GOOD_FIT gives false, and any
        // other status or a missing response gives null.
        stateView.markAsBooked = (
            when (data?.vendor?.status) {
                ConversationResponse.VendorStatusOption.BOOKED -> true
                ConversationResponse.VendorStatusOption.NOT_A_GOOD_FIT -> false
                else -> null
            }
        )
        stateView.onMarkAsBookedClick = {
            viewModel.markAsBooked()
        }
        stateView.onNotAGoodFitClick = {
            viewModel.markAsNotAGoodFit()
        }
        // The dialog gets the status captured in data when this was bound; VendorStatusChanged
        // later updates only markAsBooked, not this captured value.
        stateView.onOptionClicked = {
            VendorStatusDialog.newInstance(data?.vendor?.status) {
                when (it) {
                    ConversationResponse.VendorStatusOption.BOOKED -> viewModel.markAsBooked()
                    ConversationResponse.VendorStatusOption.NOT_A_GOOD_FIT -> viewModel.markAsNotAGoodFit()
                    else -> {}
                }
            }.show(childFragmentManager, VendorStatusDialog::class.java.simpleName)
        }
        // The header stays hidden until a response has been bound.
        stateView.visibleOrGone(data != null)
    }

    private fun setupToolbar(toolbar: Toolbar, data: ConversationResponse? = null) {
        toolbar.apply {
            setNavigationIcon(R.drawable.ic_back)
            setNavigationContentDescription(R.string.accessibility_back)
            setNavigationOnClickListener { plannerDeepNavigation.goBack() }
            // Empty until a response is loaded.
            title = data?.vendor?.name.orEmpty()
            // The call item needs a non-empty phone number; the link, archive, delete and
            // mark-unread items need only a vendor to be present.
            menu.updateMenuVisibility(
                visiblePhone = data?.vendor?.phone.orEmpty().isNotEmpty(),
                visibleLink = data?.vendor != null
            )
            // The listener captures this call's data, so it is replaced each time setupToolbar
            // runs with a new response. Handled items return true and unknown ids return false.
            setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_call -> {
                        activity?.phoneCallTo(data?.vendor?.phone.orEmpty())
                        true
                    }
                    R.id.action_open_vendor -> {
                        onLinkCallback?.invoke(data?.vendor?.url.orEmpty())
                        true
                    }
                    R.id.action_archive -> {
                        viewModel.archiveConversation()
                        true
                    }
                    R.id.action_delete -> {
                        viewModel.deleteConversation()
                        true
                    }
                    R.id.action_mark_unread -> {
                        viewModel.markAsUnread()
                        true
                    }
                    else -> false
                }
            }
            // Double-tapping the toolbar jumps the conversation list to position 0 and expands the
            // app bar with animation.
            onDoubleClick {
                binding?.apply {
                    conversation.scrollToPosition(0)
                    appBar.setExpanded(true, true)
                }
            }

            prepareMenuOptionsAccessibility()
        }
    }

    private fun setupInputListeners(messageInput: MessageInputView) {
        // Any text change hides the presets; nothing in this fragment makes them visible again
        // once gone.
        messageInput.editText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding?.presets?.gone()
            }

            override fun afterTextChanged(s: Editable?) = Unit

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        })
        // Gaining focus collapses the app bar and scrolls to the bottom after 200 ms, letting the
        // collapse and keyboard resize happen before the scroll.
        messageInput.editText.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding?.appBar?.setExpanded(false, true)
                scheduleScroll(200L)
            }
            // On focus change the state header is hidden while typing and shown again on focus
            // loss.
            binding?.let { updateHeaderVisibility(it, hasFocus) }
        }
        messageInput.onAttachFileClick = ::showAttachmentSelectorDialog
        // Remove and retry listeners are detached while a send is in flight, because they index
        // viewModel.attachments by position. MessageSent, SendMessageError, AttachmentError and
        // both dismiss paths of the confirmation dialog attach them again. The last argument is
        // the URL-decoded "pt" cookie for the web URL, or null when there is none.
        messageInput.onSendMessageClick = { textMessage ->
            clearAttachmentListeners()
            viewModel.sendMessage(
                true,
                textMessage,
                cookiesManager.getCookieValue(environmentProvider.webUrl, "pt")?.decodeUrl()
            )
        }
        // The view passes the required minimum length, which is shown in a dialog.
        messageInput.onTooShortMessage = { showTooShortError(it) }
    }

    private fun setupPresetListeners(presetsView: MessagePresetsView) {
        // Both presets put their text into the input and announce it through setInputText.
        presetsView.onNotReadyYetClick = {
            binding?.input?.setInputText(it)
        }
        presetsView.onNotInterestedClick = {
            binding?.input?.setInputText(it)
        }
    }

    private fun setupAttachmentsList(recyclerView: RecyclerView) {
        recyclerView.apply {
            // Stable ids are enabled before items arrive, and the retry and remove listeners are
            // set at the same time.
            adapter = attachmentAdapter.also {
                it.setHasStableIds(true)
                setupAttachmentListeners()
            }
            addSpaceBetweenItems(
                context.resources.getDimensionPixelOffset(R.dimen.attachment_spacing)
            )
        }
    }

    private fun setupConversationList(recyclerView: RecyclerView) {
        recyclerView.apply {
            setHasFixedSize(true)
            adapter = messageAdapter.apply {
                setOnLinkClick { url ->
                    activity?.sendIntentUrl(url)
                }
                // After a payment completes, every PaymentRequestItem with this paymentId loses
                // its pay label, the same state buildMessageItems gives a paid request. The
                // adapter is fully refreshed, and the returned message is appended as a
                // MessageSent with scrollIsRequired true, which announces "payment completed"
                // instead of "message sent".
                setOnPayClick { conversationId, paymentId, receiverName, formattedAmount ->
                    UserPaymentBottomSheet.newInstance(
                        conversationId,
                        paymentId,
                        receiverName,
                        formattedAmount
                    ) { message ->
                        (binding?.conversation?.adapter as? ConversationAdapter)?.also {
                            it.items
                                .filterIsInstance<PaymentRequestItem>()
                                .filter { item -> item.paymentId == paymentId }
                                .forEach { item ->
                                    item.payButtonLabel = null
                                }
                            it.notifyDataSetChanged()
                        }
                        renderState(ConversationViewState.MessageSent(message), true)
                    }.show(childFragmentManager, UserPaymentBottomSheet::class.java.simpleName)
                }
            }
        }
    }

    private fun setupImageUploader() {
        with(imageManager) {
            // Only the view change is posted with runOnUiThread; uploadAttachment is called on
            // whatever thread delivered the image.
            onImageReady = { imageFile ->
                activity?.runOnUiThread {
                    binding?.input?.lockMediaOption()
                }
                viewModel.uploadAttachment(imageFile)
            }
            // Any cancel from the image manager is shown as an uploader error snackbar.
            onCancel = {
                showSnackbar(getString(R.string.toast_error_uploader))
            }
        }
    }

    /**
     * The item index follows the order of R.array.inbox_attachment_options: 0 is the camera, 1 the
     * gallery and 2 the file picker, so reordering the array changes which action runs.
     */
    private fun showAttachmentSelectorDialog() {
        activity?.let {
            AlertDialog.Builder(it)
                .setTitle(R.string.inbox_attachment_selector_title)
                .setItems(R.array.inbox_attachment_options) { _, item ->
                    when (item) {
                        0 -> imageManager.checkCameraPermissionAndCapture(activity)
                        1 -> imageManager.checkStoragePermissionAndPick(activity)
                        2 -> openFilePicker()
                    }
                }
                .create()
                .show()
        }
    }

    private fun clearAttachmentListeners() {
        // Passing null removes the handlers, so taps on remove or retry do nothing until
        // setupAttachmentListeners runs again.
        attachmentAdapter.setOnRemoveClick(null)
        attachmentAdapter.setOnRetryClick(null)
    }

    private fun setupAttachmentListeners() {
        // Adapter positions index straight into viewModel.attachments. This holds because
        // updateAttachments maps that list one to one and in the same order.
        attachmentAdapter.setOnRetryClick { position ->
            binding?.input?.lockMediaOption()
            viewModel.uploadAttachment(viewModel.attachments[position].file)
        }
        attachmentAdapter.setOnRemoveClick { position ->
            viewModel.removeAttachment(viewModel.attachments[position])
        }
    }
    //endregion

    //region Utils
    private fun assignSenderName(
        list: List<ConversationItem>,
        senderImageUrl: String?
    ): List<ConversationItem> {
        (binding?.conversation?.adapter as? ConversationAdapter)
            ?.items
            ?.forEach { it.senderImageUrl = null }
        // Clears the image on every item already in the adapter, then sets it only on the newest
        // own item in list (isReceivedMessage false). For [own A, received B, own C], only C gets
        // the URL. Items are changed in place, and the caller then hands the list to the adapter.
        list.filterIsInstance<SenderItem>()
            .lastOrNull { !it.isReceivedMessage }
            ?.apply {
                this.senderImageUrl = senderImageUrl
            }
        return list
    }

    /**
     * scrollIsRequired only chooses which accessibility announcement MessageSent makes.
     */
    private fun renderState(state: ConversationViewState, scrollIsRequired: Boolean = false) {
        when (state) {
            is ConversationViewState.ConversationLoaded -> {
                binding?.let {
                    bindConversation(it, state.response)
                }
            }
            is ConversationViewState.MessageReceived -> {
                binding?.let {
                    appendMessage(it, state.message)
                    it.input.announceForAccessibility(getString(R.string.accessibility_message_received))
                }
            }
            is ConversationViewState.VendorStatusChanged -> {
                when (state.status) {
                    ConversationResponse.VendorStatusOption.BOOKED -> {
                        binding?.stateHeader?.markAsBooked = true
                    }
                    ConversationResponse.VendorStatusOption.NOT_A_GOOD_FIT -> {
                        binding?.stateHeader?.markAsBooked = false
                    }
                    else -> {}
                }
            }
            is ConversationViewState.AttachmentProgress,
            is ConversationViewState.AttachmentsUpdated -> {
                binding?.let {
                    with(it) {
                        attachments.visibleOrGone(viewModel.attachments.isNotEmpty())
                        updateAttachments(it, viewModel.attachments)
                        if (presets.visibility == View.VISIBLE) {
                            presets.gone()
                        }
                        if (state is ConversationViewState.AttachmentProgress && state.progress == 100f ||
                            state is ConversationViewState.AttachmentsUpdated
                        ) {
                            input.clearText()
                        }
                    }
                }
            }
            is ConversationViewState.ConversationDeleted -> {
                // Quantity 1 picks the singular form and fills its placeholder with 1. The
                // snackbar is shown from the activity because onPrimaryAction may take this screen
                // away right after.
                showMessage(resources.getQuantityString(R.plurals.inbox_delete_success, 1, 1), true)
                onPrimaryAction?.invoke()
            }
            is ConversationViewState.ConversationArchived -> {
                showMessage(resources.getQuantityString(R.plurals.inbox_archive_success, 1, 1), true)
                onSecondaryAction?.invoke()
            }
            is ConversationViewState.UnreadCountChanged -> {
                // A null count skips the callback; otherwise it is converted to Int before it is
                // passed on.
                state.count?.let { number ->
                    onNumberCallback?.invoke(number.toInt())
                }
            }
            is ConversationViewState.ConversationMarkedAsUnread -> {
                showMessage(resources.getQuantityString(R.plurals.inbox_mark_unread_success, 1, 1), true)
                state.count?.let { number ->
                    onNumberCallback?.invoke(number.toInt())
                }
            }
            is ConversationViewState.MessageSent -> {
                binding?.let {
                    with(it) {
                        // Reverses the send-time steps: the media option is unlocked, the input is
                        // cleared, and the listeners detached in onSendMessageClick are attached
                        // again before the strip is refreshed.
                        input.unlockMediaOption()
                        input.clearText()
                        appendMessage(it, state.message)
                        setupAttachmentListeners()
                        updateAttachments(it, viewModel.attachments)
                        if (scrollIsRequired) {
                            conversation.announceForAccessibility(getString(R.string.accessibility_payment_completed))
                        } else {
                            input.announceForAccessibility(getString(R.string.accessibility_message_sent))
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * State-change, delete, archive and mark-unread errors only show a snackbar. Attachment and
     * send errors also restore the attachment listeners and clear the input. A MessageWarning asks
     * for confirmation before sending again. Any other error fills the full-screen error view.
     */
    private fun handleError(error: Throwable) {
        when (error) {
            is ConversationError.ChangeStateError -> {
                showSnackbar(getString(R.string.inbox_change_state_error))
            }
            is ConversationError.DeleteError -> {
                showSnackbar(resources.getQuantityString(R.plurals.inbox_delete_error, 1, 1))
            }
            is ConversationError.ArchiveError -> {
                showSnackbar(resources.getQuantityString(R.plurals.inbox_archive_error, 1, 1))
            }
            is ConversationError.MarkAsUnreadError -> {
                showSnackbar(resources.getQuantityString(R.plurals.inbox_mark_unread_error, 1, 1))
            }
            is ConversationError.AttachmentError -> {
                binding?.let {
                    setupAttachmentListeners()
                    it.input.clearText()
                    updateAttachments(it, viewModel.attachments)
                }
            }
            is ConversationError.SendMessageError -> {
                binding?.let {
                    setupAttachmentListeners()
                    it.input.clearText()
                    showSnackbar(getString(R.string.inbox_message_error))
                }
            }
            is ConversationError.MessageWarning -> showConfirmationDialog()
            else -> {
                // The first argument to formatError is true for every error except NoInternet; the
                // result is the id shown in the error view.
                val noInternet = error is ErrorResponse.NoInternet
                val errorId = ErrorMessageFormatter().formatError(!noInternet, "InboxConversationFragment", null)
                binding?.error?.showError(noInternet, errorId)
            }
        }
    }

    /**
     * Appends one message to the list that is already shown. A date header is added when the list
     * is empty or when the new message falls on a different UTC day than the adapter's last item.
     */
    private fun appendMessage(
        bindingInstance: InboxActivityBinding,
        message: ConversationResponse.Message
    ) {
        val newItems = message.buildMessageItems().toMutableList()
        val conversationAdapter = bindingInstance.conversation.adapter as? ConversationAdapter
        val lastItem = conversationAdapter?.lastItem
        if (lastItem != null) {
            // Days are counted from the epoch in UTC. A last item at 1_700_000_000_000 ms is day
            // 19675; a message one day later, at 1_700_086_400_000 ms, is day 19676, so a header
            // is inserted.
            if (TimeUnit.MILLISECONDS.toDays(lastItem.timestamp) !=
                TimeUnit.MILLISECONDS.toDays(newItems.last().timestamp)
            ) {
                newItems.addDateHeader()
            }
        } else {
            newItems.addDateHeader()
        }
        // Owner 1 marks the user's own message, the inverse of receivedMessage in
        // buildMessageItems.
        if (message.owner == 1) {
            // The URL must be read before assignSenderName clears it from every adapter item; read
            // afterwards it would always be null.
            val cacheSenderImageUrl = conversationAdapter?.lastSenderItem?.senderImageUrl
            messageAdapter.addItems(assignSenderName(newItems, cacheSenderImageUrl))
        } else {
            messageAdapter.addItems(newItems)
        }
        // The scroll is delayed by 125 ms so it runs after the adapter has taken the new items.
        scheduleScroll(125L)
    }

    /**
     * Rebinds the toolbar and state header with the response, which replaces the listeners and
     * menu visibility set in bindViews. It then builds the whole list: the lead item first, then
     * every message's items, grouped under day headers.
     */
    private fun bindConversation(data: InboxActivityBinding, response: ConversationResponse) {
        setupToolbar(data.toolbar, response)
        bindStateHeader(data.stateHeader, response)
        response.vendor?.let { data.vendor.bindVendorSummary(it) }
        // A locked conversation shows the not-active view and hides the content layout.
        data.notActiveView.updateVendorNotActive(response.locked)
        val items = mutableListOf<ConversationItem>()
        items.add(response.lead.buildLeadItem())
        response.messages.forEach { message ->
            items.addAll(message.buildMessageItems())
        }
        // The vendor's image URL ends up on the newest own message, as assignSenderName decides.
        messageAdapter.setItems(assignSenderName(items.groupByDay(), response.vendor?.imageUrl), false)
        data.appBar.setExpanded(false, true)
        data.toolbar.playAccessibilityTitleForm(response.vendor?.name)
    }

    private fun ReviewSummaryView.bindVendorSummary(vendor: ConversationResponse.Vendor) {
        title = vendor.name
        subtitle = vendor.location
        rating = vendor.reviewRating
        count = vendor.reviewCount
        imageUrl = vendor.imageUrl
    }

    /**
     * The title formats one string resource into another. isLocked toggles this view and the
     * content layout in opposite directions.
     */
    private fun VendorNotActiveView.updateVendorNotActive(isLocked: Boolean) {
        title = (
            getString(
                R.string.inbox_vendor_not_active_title,
                getString(R.string.inbox_vendor_not_active_name)
            )
        )
        visibleOrGone(isLocked)
        this@InboxConversationFragment.binding?.contentLayout?.visibleOrGone(!isLocked)
    }

    /**
     * Presets are only ever hidden here, never shown. The state header follows focus even before
     * any response has been bound.
     */
    private fun updateHeaderVisibility(bindingInstance: InboxActivityBinding, hasFocus: Boolean) {
        with(bindingInstance) {
            if (presets.visibility == View.VISIBLE) {
                presets.visibleOrGone(!hasFocus)
            }
            stateHeader.visibleOrGone(!hasFocus)
        }
    }

    private fun ConversationResponse.Lead.buildLeadItem(): ConversationItem {
        // The API date is in seconds; for example 1_700_000_000 becomes 1_700_000_000_000 ms.
        val timestamp = TimeUnit.SECONDS.toMillis(date)
        return LeadItem(
            timestamp = timestamp,
            name = getString(R.string.inbox_conversation_your_request).capitalized(),
            messageBody = body,
            weddingDate = weddingDate.convertDateFormat("d MMM, yyyy").toString(),
            guestsNumber = guestsCount
        )
    }

    /**
     * Precedence: a non-empty title makes a LeadItem. Otherwise a payment REQUEST makes a
     * PaymentRequestItem, a PAYMENT makes a PaymentItem followed by a MessageItem, an empty body
     * and html make nothing, and anything else makes a MessageItem. An AttachmentItem is always
     * added for each attachment, after those items.
     */
    private fun ConversationResponse.Message.buildMessageItems(): List<ConversationItem> {
        val timestamp = TimeUnit.SECONDS.toMillis(date)
        val receivedMessage = owner != 1
        // HTML is preferred over the plain body whenever it is non-null.
        val text = bodyHtml ?: body
        val list = mutableListOf<ConversationItem>()
        if (!title.isNullOrEmpty()) {
            list.add(
                LeadItem(
                    timestamp = timestamp,
                    name = title,
                    messageBody = text
                )
            )
        } else {
            when {
                // The pay label is null once the payment is paid. The vendor name is the sender's
                // name for a received request, and otherwise the view model's vendor name or an
                // empty string.
                payment?.type == ConversationResponse.Payment.Type.REQUEST -> {
                    list.add(
                        PaymentRequestItem(
                            timestamp = timestamp,
                            isReceivedMessage = receivedMessage,
                            hasAccessToRead = read,
                            showSenderImage = true,
                            senderName = senderName,
                            title = payment.title,
                            payButtonLabel = getString(R.string.inbox_payment_pay).takeIf { payment.paid.not() },
                            messageBody = text,
                            conversationId = conversationId,
                            paymentId = payment.paymentId,
                            vendorName = senderName?.takeIf { receivedMessage }
                                ?: viewModel.vendor?.name.orEmpty(),
                            amountLabel = payment.amountLabel
                        )
                    )
                }
                payment?.type == ConversationResponse.Payment.Type.PAYMENT -> {
                    list.addAll(
                        listOf(
                            PaymentItem(
                                timestamp = timestamp,
                                isReceivedMessage = owner != 1,
                                hasAccessToRead = read,
                                showSenderImage = true,
                                title = payment.title,
                                amountLabel = payment.amountLabel
                            ),
                            MessageItem(
                                timestamp = timestamp,
                                isReceivedMessage = owner != 1,
                                hasAccessToRead = read,
                                showSenderImage = true,
                                senderName = senderName,
                                messageBody = text
                            )
                        )
                    )
                }
                // A message with no text adds no text item, so one carrying only attachments
                // produces only attachment items.
                body.isEmpty() && bodyHtml.isNullOrEmpty() -> Unit
                else -> {
                    list.add(
                        MessageItem(
                            timestamp = timestamp,
                            isReceivedMessage = owner != 1,
                            hasAccessToRead = read,
                            showSenderImage = true,
                            senderName = senderName,
                            messageBody = text
                        )
                    )
                }
            }
        }
        attachments.forEach {
            list.add(
                AttachmentItem(
                    timestamp = timestamp,
                    isReceivedMessage = owner != 1,
                    hasAccessToRead = read,
                    showSenderImage = true,
                    senderName = senderName,
                    attachmentName = it.title,
                    attachmentUrl = it.url
                )
            )
        }
        return list
    }

    private fun MutableList<ConversationItem>.addDateHeader() {
        // Inserts the header at index 0, stamped with the last item's timestamp rather than the
        // start of the day that groupByDay uses.
        add(0, DateHeader(timestamp = last().timestamp))
    }

    private fun updateAttachments(
        bindingInstance: InboxActivityBinding,
        newAttachments: List<Attachment>
    ) {
        // The strip is replaced as a whole, in the same order as viewModel.attachments, which the
        // retry and remove positions rely on.
        attachmentAdapter.setItems(newAttachments.map { it.toUiModel() })
        if (newAttachments.isNotEmpty()) {
            // Scrolls to the newest attachment; an empty list skips the scroll and hides the
            // strip.
            bindingInstance.attachments.smoothScrollToPosition(newAttachments.lastIndex)
        }
        bindingInstance.attachments.visibleOrGone(newAttachments.isNotEmpty())
    }

    private fun List<ConversationItem>.groupByDay(): List<ConversationItem> {
        val items = mutableListOf<ConversationItem>()
        // groupBy keeps keys in order of first appearance and does not sort. Items at days 19675
        // and 19676 give [header 1_699_920_000_000, day 19675 items, header 1_700_006_400_000, day
        // 19676 items]. An out-of-order item joins the group where its day first appeared.
        groupBy {
            TimeUnit.MILLISECONDS.toDays(it.timestamp)
        }.mapKeys {
            // The header timestamp is the UTC start of the day: day number times 86_400_000 ms.
            DateHeader(timestamp = TimeUnit.DAYS.toMillis(it.key))
        }.forEach {
            items.add(it.key)
            items.addAll(it.value)
        }
        return items
    }

    private fun showSnackbar(message: String) {
        // Error snackbars use the error background and a short duration, and are raised by
        // getSnackbarOffset.
        customSnackbar(
            title = message,
            textColorRes = R.color.snackbar_text,
            backgroundColorRes = R.color.snackbar_error_background,
            duration = Snackbar.LENGTH_SHORT
        )?.showInCustomPosition(getSnackbarOffset())
    }

    private fun getSnackbarOffset(): Float {
        // The offset is the sum of the two dimensions, in pixels.
        return resources.getDimension(R.dimen.snackbar_offset) +
            resources.getDimension(R.dimen.snackbar_margin)
    }

    private fun showMessage(info: String, isActivitySnackbar: Boolean) {
        // Only the activity snackbar is moved by the custom offset; the fragment one uses the
        // default position.
        if (isActivitySnackbar) {
            activity?.customSnackbar(
                title = info,
                textColorRes = R.color.snackbar_text,
                backgroundColorRes = R.color.snackbar_success_background,
                iconRes = R.drawable.ic_snackbar_success
            )?.showInCustomPosition(getSnackbarOffset())
        } else {
            customSnackbar(
                title = info,
                textColorRes = R.color.snackbar_text,
                backgroundColorRes = R.color.snackbar_success_background,
                iconRes = R.drawable.ic_snackbar_success
            )?.show()
        }
    }
    //endregion

    //region events
    private fun observeEvents() = with(eventBus) {
        // Gallery and camera requests from the event bus are forwarded to imageManager with the
        // current activity.
        openGalleryEvent.observe(this@InboxConversationFragment, Observer { event ->
            event?.consume { imageManager.checkStoragePermissionAndPick(activity) }
        })
        openCameraEvent.observe(this@InboxConversationFragment, Observer { event ->
            event?.consume { imageManager.checkCameraPermissionAndCapture(activity) }
        })
        // Camera results are handed to imageManager, which takes them from there.
        cameraResultEvent.observe(this@InboxConversationFragment, Observer { event ->
            event?.consume { intent -> imageManager.handleActivityResult(activity, intent) }
        })
        imageChooserEvent.observe(this@InboxConversationFragment, Observer { event ->
            event?.consume { imageManager.showPickerDialog(activity) }
        })
        galleryResultEvent.observe(this@InboxConversationFragment, Observer { event ->
            event?.consume { intent ->
                val uri = imageManager.getCropResultUri(intent) ?: intent?.data
                imageManager.cropImage(activity, uri)
            }
        })
    }

    private fun openFilePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        val mimeTypes = listOf(
            FileType.BMP,
            FileType.GIF,
            FileType.JPEG,
            FileType.JPG,
            FileType.PNG,
            FileType.TIF,
            FileType.TIFF,
            FileType.AVI,
            FileType.MP4,
            FileType.PDF,
            FileType.DOC,
            FileType.DOCX,
            FileType.PPT,
            FileType.PPTX,
            FileType.XLS,
            FileType.XLSX
        )
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.map { it.mimeType }.toTypedArray())
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        // Request code 0 is the value onActivityResult checks for.
        startActivityForResult(intent, 0)
    }

    private fun showConfirmationDialog() {
        // Both cancel and back restore the attachment listeners and clear the input. Send resends
        // the current input text with false as the first argument, where onSendMessageClick passed
        // true.
        context?.buildAlertDialog(
            message = R.string.inbox_message_warning,
            buttonNegative = DialogButton(
                R.string.inbox_message_warning_cancel,
                DialogInterface.OnClickListener { _, _ ->
                    binding?.let {
                        setupAttachmentListeners()
                        it.input.clearText()
                    }
                }
            ),
            buttonPositive = DialogButton(
                R.string.inbox_message_warning_send,
                DialogInterface.OnClickListener { _, _ ->
                    binding?.input?.text?.let { text ->
                        viewModel.sendMessage(
                            false,
                            text,
                            cookiesManager.getCookieValue(environmentProvider.webUrl, "pt")?.decodeUrl()
                        )
                    }
                }
            ),
            onCancelListener = DialogInterface.OnCancelListener {
                binding?.let {
                    setupAttachmentListeners()
                    it.input.clearText()
                }
            }
        )?.show()
    }

    private fun showTooShortError(minLength: Int) {
        // minLength is formatted into the message; the single accept button only dismisses the
        // dialog.
        context?.let { context ->
            context.buildAlertDialog(
                message = context.getString(R.string.inbox_message_too_short, minLength),
                buttonPositive = DialogButton(R.string.accept)
            ).show()
        }
    }
    //endregion

    //region Navigation
    override fun onEnter() {
        super<DeepScreen>.onEnter()
        // Entering the deep screen reports it to the host as not visible.
        onScreenVisibilityChange?.invoke(false)
    }

    override fun onExit() {
        super<DeepScreen>.onExit()
        // Leaving shows the host's header again and reports the screen as visible.
        eventBus.shouldShowHeader.postValue(Event(true))
        onScreenVisibilityChange?.invoke(true)
    }
    //endregion

    //region Accessibility
    override fun onVisibilityChanged(isVisible: Boolean, isFirstTime: Boolean) {
        super<NavigationInterface>.onVisibilityChanged(isVisible, isFirstTime)
        // Every visibility change, whether shown or hidden, posts a request to show the header.
        eventBus.shouldShowHeader.postValue(Event(true))
    }

    private fun Menu.updateMenuVisibility(visiblePhone: Boolean, visibleLink: Boolean) {
        // Missing menu items are skipped by the null-safe findItem calls.
        findItem(R.id.action_call)?.isVisible = visiblePhone
        findItem(R.id.action_open_vendor)?.isVisible = visibleLink
        findItem(R.id.action_archive)?.isVisible = visibleLink
        findItem(R.id.action_delete)?.isVisible = visibleLink
        findItem(R.id.action_mark_unread)?.isVisible = visibleLink
    }

    private fun MessageInputView.setInputText(text: String) {
        // Setting the text triggers the TextWatcher, which hides the presets.
        this.text = text
        announceForAccessibility(
            getString(R.string.accessibility_preset_selected, text)
        )
    }

    private fun scheduleScroll(delay: Long) {
        // Callers here run on the main thread, so the no-argument Handler posts to the main
        // looper; the scroll uses the adapter's own scrollToBottom.
        Handler().postDelayed(
            {
                messageAdapter.scrollToBottom()
            },
            delay
        )
    }
    //endregion
}
