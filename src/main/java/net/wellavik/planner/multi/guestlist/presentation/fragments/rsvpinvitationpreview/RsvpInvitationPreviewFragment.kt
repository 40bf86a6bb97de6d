/*
 * Shows a full-screen dialog previewing an invitation before it is sent, filled from plain fields
 * that newInstance sets rather than from arguments. Once the view exists, the invitation is bound
 * to the layout and then the view model's ViewState is observed: content of the preview type runs
 * the load callback and closes the dialog, and errors show a snackbar. The request button opens an
 * RSVP sheet whose confirmation passes the chosen guest IDs to sendInvitation. Dismissing that
 * sheet opens the add-guest dialog, whose next step reopens the sheet, so the two can alternate.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.libraries.android.extensions.customSnackbar
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.extensions.formatDate
import net.wellavik.planner.multi.guestlist.ColorIds
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.GuestStyles
import net.wellavik.planner.multi.guestlist.GuestlistResourceIds
import net.wellavik.planner.multi.guestlist.databinding.RsvpInvitationPreviewBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.AddGuestBottomSheet
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.ManageGuestDialogFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.RsvpRequestBottomSheet
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.model.InvitationPreviewErrors
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.model.InvitationPreviewModels
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.viewmodel.InvitationPreviewContract
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.viewmodel.RsvpInvitationPreviewViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class RsvpInvitationPreviewFragment : DialogFragment() {

    companion object {
        /**
         * The values are assigned to fields on the new instance instead of a Bundle, so none of
         * them survive recreation; onLoadListener may be null.
         */
        fun newInstance(
            eventId: Int?,
            invitation: SendInvitationInput,
            eventName: String,
            weddingWebsite: WeddingWebsite,
            onLoadListener: (() -> Unit)?
        ) = RsvpInvitationPreviewFragment().apply {
            this.eventId = eventId
            this.invitation = invitation
            this.eventName = eventName
            this.weddingWebsite = weddingWebsite
            this.onContentLoaded = onLoadListener
        }
    }

    /**
     * Koin resolves the view model lazily on first access, and parametersOf reads eventId and
     * invitation at that moment, so newInstance must have set them before then; the first access
     * comes from observeViewState.
     */
    private val viewModel: InvitationPreviewContract by viewModel<RsvpInvitationPreviewViewModel> {
        parametersOf(eventId, invitation)
    }
    /**
     * Non-null only between onViewCreated and onDestroyView; every use goes through ?. so
     * callbacks arriving outside that window do nothing.
     */
    private var binding: RsvpInvitationPreviewBinding? = null

    private var eventId: Int? = null
    private var invitation: SendInvitationInput? = null
    /**
     * If it is not set, the event line shows an empty string.
     */
    private var eventName: String = ""
    /**
     * bindInvitation reads this, so it must be set through newInstance before the view is created;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var weddingWebsite: WeddingWebsite
    /**
     * Invoked just before dismiss when a preview-content state arrives.
     */
    private var onContentLoaded: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance has none of the values passed to newInstance, so it closes.
        if (savedInstanceState != null) dismiss()
        // The dialog is built after onCreate, so setting the style here makes it take effect.
        setStyle(STYLE_NORMAL, GuestStyles.DefaultStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The layout is not attached here; onViewCreated binds it from the returned view.
        return inflater.inflate(GuestListViewTypes.rsvpInvitationPreview, container, false)
    }

    override fun onDestroyView() {
        // Cleared before super so observers and click handlers that fire late see null instead of
        // a destroyed view.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = RsvpInvitationPreviewBinding.bind(view)
        // Binding comes first so the static preview fields are filled before any state change
        // toggles the loading view.
        bindInvitation()
        observeViewState()
    }

    /**
     * Validate if the viewState is content and handled it.
     * @param state The view state.
     */
    private fun handleContent(state: ViewState.Content<*>) {
        val previewContent = state.value
        // Content holding any other type is ignored, and the dialog stays open.
        if (previewContent !is InvitationPreviewModels.PreviewContent)
            return
        onContentLoaded?.invoke()
        dismiss()
    }


    /**
     * Validate the type of error and show a snackbar with the proper message.
     * @param state The view state.
     */
    private fun handleError(state: ViewState.Error) {
        val error = state.error
        // The when is a statement, so any error type not listed here shows nothing.
        when (error) {
            is ErrorResponse.Unexpected, is InvitationPreviewErrors.DefaultErrorResponse ->
                showSnackbar(GuestlistResourceIds.unexpectedError)
            is ErrorResponse.NoInternet -> showSnackbar(GuestlistResourceIds.noInternet)
        }
    }

    /**
     * Open the add guest view form.
     */
    private fun openAddGuest() {
        // Opens the add-guest form for the same event; after a guest is saved, openNext reopens
        // the RSVP request sheet, and dismissing the form does nothing.
        ManageGuestDialogFragment
            .createWithDefaults(
                eventId = viewModel.getEventId(),
                onDismiss = {},
                openNext = { _, _ -> openRsvpRequest() }
            )
            .show(childFragmentManager, AddGuestBottomSheet::class.java.simpleName)
    }

    /**
     * Open the bottomSheet with rsvp request form.
     */
    private fun openRsvpRequest() {
        // Closing this sheet without confirming calls openAddGuest, and confirming passes the
        // selected guest IDs to sendInvitation.
        RsvpRequestBottomSheet.newInstance(
            messageOption = MessageOptions.SEND_ONLINE_INVITATION,
            guestCount = viewModel.getEventId(),
            onDismissCallback = ::openAddGuest,
            onSelectionConfirmed = { guestIds: List<Int> -> viewModel.sendInvitation(guestIds) }
        ).show(childFragmentManager, RsvpRequestBottomSheet::class.java.name)
    }

    /**
     * Bind preview information.
     */
    private fun bindInvitation() {
        binding?.apply {
            // With no invitation, every field keeps its layout default and only the buttons and
            // announcement below are set up.
            invitation?.let { invitation ->
                invitation.coverUrl?.takeIf { it.isNotEmpty() }?.let {
                    coverImage.loadUrl(it)
                }
                title.text = invitation.title
                couplesNames.text = "${invitation.userName} & ${invitation.partnerName}"
                event.text = eventName
                // A null date sets null text, which the TextView shows as empty; otherwise the
                // pattern gives the full month name, a two-digit day and a four-digit year.
                date.text = invitation.date.takeIf { it != null }?.let { it.formatDate("MMMM dd, yyyy") }
                location.text = invitation.location
                message.text = invitation.message
                // The RSVP prompt appears only when includeRsvp is true.
                confirmAssistance.visibleOrGone(invitation.includeRsvp)
                websiteLink.apply {
                    val premiumUrl = weddingWebsite.premiumUrl.orEmpty()
                    val couplePath = weddingWebsite.couplePath.orEmpty()
                    // A non-empty premiumUrl wins; otherwise a non-empty couplePath gives path +
                    // "/" + couplePath, and with neither the result is null.
                    val url = when {
                        premiumUrl.isNotEmpty() -> premiumUrl
                        couplePath.isNotEmpty() -> "${weddingWebsite.path}/$couplePath"
                        else -> null
                    }
                    url?.let {
                        text = "https://$it"
                        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    } ?: visibleOrGone(weddingWebsite.couplePath?.let { true } ?: false)
                }
                // The whole website block follows includeWeddingWebsite, apart from the link's own
                // visibility above.
                websiteContainer.visibleOrGone(invitation.includeWeddingWebsite)
            }

            rsvpRequestButton.setSafeOnClickListener { openRsvpRequest() }
            // Back closes the preview and does not call onContentLoaded.
            backButton.setOnClickListener { dismiss() }

            //talkBack
            "${title.text} ${getString(GuestlistResourceIds.invitationPreviewLabel)}".apply {
                // TalkBack reads the title followed by the preview label once, when the invitation
                // is bound.
                view?.announceForAccessibility(this)
            }
        }
    }

    /**
     * Observe changes on viewState.
     */
    private fun observeViewState() {
        // The observer is tied to the fragment's lifecycle rather than the view's, so binding can
        // be null in callbacks, which the ?. calls absorb.
        viewModel.viewState.observe(this, object : Observer<ViewState> {
            override fun onChanged(currentState: ViewState) {
                binding?.apply {
                    // Loading shows only for the Loading state, while content and error are hidden
                    // on every state change.
                    loading.visibleOrGone(currentState is ViewState.Loading)
                    content.gone()
                    error.gone()
                }
                when (currentState) {
                    is ViewState.Content<*> -> handleContent(currentState)
                    is ViewState.Error -> {
                        @Suppress("UNCHECKED_CAST")
                        val errorState = currentState as ViewState.Error
                        // Maps the error to a snackbar message, and the dialog stays open.
                        handleError(errorState)
                    }
                    else -> Unit
                }
            }
        })
    }

    private fun showSnackbar(titleResId: Int) {
        // Does nothing once the view is gone, and show runs only when customSnackbar returns a
        // non-null snackbar.
        binding?.root?.run {
            customSnackbar(
                title = getString(titleResId),
                textColor = ColorIds.snackbarText,
                backgroundColor = ColorIds.snackbarBackground,
                action = null, iconRes = null, callback = null,
                duration = Snackbar.LENGTH_SHORT
            )?.show()
        }
    }
}
