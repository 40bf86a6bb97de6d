/*
 * Runs a full-screen dialog where the user edits an RSVP request message for a list of guests and
 * chooses how to send it: through the wedding website or through a public URL. onViewCreated binds
 * the layout, wires the listeners and observes the view model's viewState, then asks the view
 * model to load the form. Content states fill in the form, sync the two option cards, or finish
 * the dialog. Error states show a connection error view, a retry dialog, a field error or a
 * snackbar. The fields binding and websiteAvailable are shared by these paths and by the website
 * creation dialog callback.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.libraries.accessibility.extensions.isAccessibilityEnabled
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.customSnackbar
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_tracking.utils.DebugInfoFormatter
import net.wellavik.planner.multi.guestlist.ColorIds
import net.wellavik.planner.multi.guestlist.DrawableIds
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.GuestStyles
import net.wellavik.planner.multi.guestlist.GuestlistResourceIds
import net.wellavik.planner.multi.guestlist.GuestlistViewIds
import net.wellavik.planner.multi.guestlist.databinding.RequestRsvpMessageBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.model.MessageMode
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.model.RequestForm
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.model.RequestMessageError
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.model.RequestMessageState
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.viewmodel.RequestMessageContract
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.viewmodel.RequestMessageViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpwebsite.RsvpWebsiteDialogFragment
import net.wellavik.planner.ui.views.checkcard.CheckCardView
import net.wellavik.planner.ui.views.websitecaption.WebsiteCaptionView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class RequestRsvpMessageFragment : DialogFragment(), RequestMessageAccessibility {

    /**
     * The view model is created lazily with guestIdList as its parameter, so it must not be
     * touched before newInstance has assigned that lateinit list.
     */
    private val viewModel: RequestMessageContract by viewModel<RequestMessageViewModel> { parametersOf(guestIdList) }
    private val eventsService by inject<EventsStreams>()

    /**
     * Set only by newInstance and held in a field rather than in the arguments Bundle;
     * notifyCompleted calls it just before dismissing.
     */
    private var onCompleted: (() -> Unit)? = null
    private lateinit var guestIdList: List<Int>

    /**
     * Non-null only between onViewCreated and onDestroyView; every use goes through ?. so
     * view-model callbacks that arrive outside that window do nothing.
     */
    private var binding: RequestRsvpMessageBinding? = null

    /**
     * True once the wedding info has a couple path. When the website card is checked and this is
     * false, Send opens the website creation dialog instead of submitting.
     */
    private var websiteAvailable: Boolean = false

    companion object {
        fun newInstance(
            guestIdList: List<Int>,
            onCompleted: (() -> Unit)?
        ): RequestRsvpMessageFragment {
            return RequestRsvpMessageFragment().apply {
                this.guestIdList = guestIdList
                this.onCompleted = onCompleted
            }
        }
    }

    private fun notifyCompleted() {
        onCompleted?.invoke()
        dismiss()
    }

    /**
     * Visibility of the connection error view is set first, from whether the error is NoInternet.
     * A SendError then gets the retry dialog. Any other error is passed to showError with an
     * offline flag and a title from DebugInfoFormatter, whose first argument is true for every
     * error except NoInternet.
     */
    private fun handleError(error: Throwable) {
        binding?.connectionError?.visibleOrGone(visible = error is ErrorResponse.NoInternet)
        when (error) {
            is RequestMessageError.SendError -> showErrorDialog()

            else -> {
                val isOffline = error is ErrorResponse.NoInternet
                val title = DebugInfoFormatter().describe(!isOffline, "RequestRSVPMessageDialogFragment", "")
                binding?.connectionError?.showError(isOffline, title)
            }
        }
    }

    /**
     * Each listed error is handled in turn, so a short message and a missing mode can both be
     * reported at once; unrecognised errors are ignored.
     */
    private fun handleErrors(errorList: ArrayList<Throwable>) {
        errorList.forEach { error ->
            when (error) {
                is RequestMessageError.ShortMessageError -> showMessageError()
                is RequestMessageError.MissingModeError -> showSelectionError()
                else -> {}
            }
        }
    }

    /**
     * After any content state, including ones ignored here, the connection error view is hidden.
     */
    private fun handleContent(value: Any?) {
        when (value) {
            is RequestMessageState.FormLoaded -> bindRequestForm(value.formInfo)
            is RequestMessageState.ModeSelected -> updateCardSelection(value.mode)
            is RequestMessageState.Sent -> {
                // The completion callback runs and the dialog is dismissed before the invitation
                // text is published.
                notifyCompleted()
                viewModel.invitationText?.let { invitationText ->
                    binding?.weddingWebsite?.cardChecked?.takeIf { it }?.let {
                        eventsService.subtitle.value = Event(invitationText)
                    }
                }
            }
            else -> {}
        }
        binding?.connectionError?.hideError()
    }

    private fun observeViewState() {
        // The loading indicator is shown only while the state is Loading and hidden for every
        // other state.
        viewModel.viewState.observe(this) { viewState ->
            binding?.loading?.visibleOrGone(visible = viewState is ViewState.Loading)
            when (viewState) {
                is ViewState.Content<*> -> handleContent(viewState.value)
                is ViewState.Error -> handleError(viewState.error)
                is ViewState.MultipleErrors -> (viewState.errors as? ArrayList<Throwable>)?.let {
                    handleErrors(it)
                }
                else -> Unit
            }
        }
    }

    private fun setupViews() {
        binding?.apply {
            setupToolbar(toolbar)
            messageEditText.apply {
                // Every edit is sent to the view model and clears any short-message error set by
                // showMessageError.
                setOnTextChanged { newText ->
                    viewModel.setPhoneNumber(newText)
                    setError(null)
                }

                // Hide the keyboard when accessibility services are enabled
                if (context.isAccessibilityEnabled()) {
                    context.hideKeyboard(this)
                }
            }
            weddingWebsite.apply {
                // Checking a card selects its mode, but unchecking selects nothing. The view
                // model's ModeSelected state then resets both cards through updateCardSelection.
                onCheckedChanged = { checked ->
                    if (checked) {
                        viewModel.selectMessageMode(MessageMode.WEDDING_WEBSITE)
                    }
                    playAccessibilityCardStateChanges(checked)
                }
                prepareAccessibility()
            }
            requestRsvp.apply {
                onCheckedChanged = { checked ->
                    if (checked) {
                        viewModel.selectMessageMode(MessageMode.PUBLIC_URL)
                    }
                    playAccessibilityCardStateChanges(checked)
                }
                prepareAccessibility()
                // Tapping this card toggles it. The website card's click behaviour is set later by
                // showWebsiteCard or showWebsiteCreationPrompt.
                setOnClickListener { cardChecked = !cardChecked }
            }
            connectionError.setup(viewModel, this@RequestRsvpMessageFragment)
        }
    }

    private fun setupToolbar(toolbar: MaterialToolbar) {
        toolbar.apply {
            setNavigationIcon(DrawableIds.navigationIcon)
            setNavigationContentDescription(GuestlistResourceIds.closeContentDescription)
            setNavigationOnClickListener { dismiss() }
            setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    GuestlistViewIds.actionSend -> {
                        // A checked website card with no website yet opens the creation dialog.
                        // Its callback does not submit, so the user presses Send again afterwards.
                        // Returning true marks the item as handled.
                        val cardChecked = binding?.weddingWebsite?.cardChecked ?: false
                        if (cardChecked && !websiteAvailable) {
                            openWebsiteDialog()
                        } else {
                            viewModel.submitInvitation()
                        }
                        true
                    }
                    else -> false
                }
            }
        }
    }

    /**
     * The dialog gets the names, the date, whether a date exists and any existing website path.
     * Its callback stores the website's admin URL as the invitation text and puts the website into
     * the view model's wedding info. It then checks the website card, shows the website caption
     * and a success snackbar.
     */
    private fun openWebsiteDialog() {
        val info = viewModel.weddingInfo
        val userName = info?.userName
        val partnerName = info?.partnerName
        val date = info?.date
        RsvpWebsiteDialogFragment.newInstance(
            userName, partnerName, date, info?.date != null, info?.website?.path
        ) { website ->
            viewModel.apply {
                invitationText = website.adminUrl
                weddingInfo?.website = website
            }
            websiteAvailable = viewModel.weddingInfo?.website?.couplePath != null
            binding?.weddingWebsite?.cardChecked = true
            binding?.weddingWebsite?.let {
                showWebsiteCard(it, website.path, website.couplePath, website.premiumUrl)
            }
            customSnackbar(
                getString(GuestlistResourceIds.websiteCreationSuccess),
                iconRes = DrawableIds.successIcon,
                backgroundColorRes = ColorIds.snackbarBackground,
                textColorRes = ColorIds.successText
            )?.show()
        }.show(childFragmentManager, RsvpWebsiteDialogFragment::class.java.simpleName)
    }

    /**
     * Fills the message and checks the website card by default. Without a couple path, the card
     * shows a prompt that opens the creation dialog; otherwise it shows the website caption.
     */
    private fun bindRequestForm(form: RequestForm) {
        binding?.apply {
            messageEditText.setText(form.message)
            val websiteInfo = form.weddingInfo.website
            websiteAvailable = websiteInfo.couplePath != null
            weddingWebsite.cardChecked = true
            if (websiteInfo.couplePath == null) {
                showWebsiteCreationPrompt(weddingWebsite)
            } else {
                showWebsiteCard(
                    weddingWebsite, websiteInfo.path, websiteInfo.couplePath, websiteInfo.premiumUrl
                )
            }
        }
    }

    private fun showWebsiteCard(
        cardView: CheckCardView,
        title: String?,
        couplePath: String?,
        premiumUrl: String?
    ) {
        val infoView = WebsiteCaptionView(cardView.context)
        infoView.setTitle(title)
        // A non-empty premium URL is preferred as the body, and the title is shown only when no
        // premium URL exists. For example, premiumUrl "" falls back to couplePath as the body with
        // the title visible.
        infoView.setBody(premiumUrl?.takeIf(String::isNotEmpty) ?: couplePath)
        infoView.viewBinding.tvTitle.visibleOrGone(visible = premiumUrl.isNullOrEmpty())
        cardView.setContent(infoView)
        // A tap here can only check the card, never uncheck it.
        cardView.setOnClickListener {
            if (!cardView.cardChecked) cardView.cardChecked = true
        }
    }

    private fun showWebsiteCreationPrompt(cardView: CheckCardView) {
        // The ContextThemeWrapper gives the plain TextView the caption style.
        val emptyStateView = TextView(ContextThemeWrapper(cardView.context, GuestStyles.captionTextAppearance)).apply {
            text = getString(GuestlistResourceIds.createWebsitePrompt)
        }
        cardView.setContent(emptyStateView)
        // This replaces any earlier click listener, so tapping the prompt opens the creation
        // dialog instead of toggling the card.
        cardView.setOnClickListener { openWebsiteDialog() }
    }

    private fun updateCardSelection(mode: MessageMode) {
        binding?.apply {
            // Both cards are derived from one mode, so at most one of them is checked.
            weddingWebsite.cardChecked = (mode == MessageMode.WEDDING_WEBSITE)
            requestRsvp.cardChecked = (mode == MessageMode.PUBLIC_URL)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, GuestStyles.dialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(GuestListViewTypes.requestRsvpMessageLayout, container, false)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are bound and listeners attached before observing and loading, so the loaded
        // form's state finds the views ready.
        binding = RequestRsvpMessageBinding.bind(view)
        setupViews()
        observeViewState()
        viewModel.loadRequestForm()
    }

    private fun showSelectionError() {
        val insertContent = getString(GuestlistResourceIds.messageViaSelectionError)
        customSnackbar(
            insertContent,
            backgroundColorRes = ColorIds.snackbarBackground,
            textColorRes = ColorIds.errorText
        )?.show()
    }

    private fun showErrorDialog() {
        context?.let {
            val title = GuestlistResourceIds.errorDialogTitle
            val message = GuestlistResourceIds.errorDialogMessage
            // Retry closes this dialog and submits again with whatever the view model currently
            // holds.
            val positiveButton = DialogButton(GuestlistResourceIds.retry, DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
                viewModel.submitInvitation()
            })
            val negativeButton = DialogButton(GuestlistResourceIds.cancel, DismissClickListener)
            it.buildAlertDialog(
                title = title,
                message = message,
                buttonNegative = negativeButton,
                buttonPositive = positiveButton
            )?.show()
        }
    }

    private fun showMessageError() {
        binding?.messageEditText?.setError(getString(GuestlistResourceIds.shortMessageError))
    }

    /**
     * A single stateless listener that only dismisses, shared by every error dialog's cancel
     * button.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }
}
