/*
 * Runs a full-screen dialog for editing an online RSVP invitation. It pushes form edits, card
 * toggles, template choices and a cover image into InvitationEditViewModel as EditAction values,
 * and redraws itself from the view model's ViewState LiveData through handleViewState and
 * handleError. Submitting either opens the website editor first or asks the view model to finish.
 * An InvitationSent state opens a preview, and sending from there closes this dialog through the
 * callbacks. The binding exists only between onViewCreated and onDestroyView. weddingDate (in
 * seconds) and selectedEventId are shared between rendering, the pickers and the website editor.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.net.toUri
import androidx.core.widget.NestedScrollView
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import com.google.android.material.appbar.MaterialToolbar
import java.util.concurrent.TimeUnit
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.classes.openFile
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.customSnackbar
import net.wellavik.libraries.android.extensions.dpToPx
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.libraries.android.extensions.invisible
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.android.extensions.visibleOrInvisible
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_design_system.views.gpdropdown.PickerMode
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libs.lib_tracking.utils.DebugInfoFormatter
import net.wellavik.planner.android.managers.images.ImagePickerContract
import net.wellavik.planner.features.vendor_search.VendorSearchDialogFragment
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import net.wellavik.planner.lib.legacy.LegacyFeatureFlag
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.CardItemBinding
import net.wellavik.planner.multi.guestlist.databinding.CardsBinding
import net.wellavik.planner.multi.guestlist.databinding.FormBinding
import net.wellavik.planner.multi.guestlist.databinding.RsvpEditOnlineInvitationsBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.EditAction
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.EditorEvent
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationError
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.viewmodel.InvitationEditView
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.viewmodel.InvitationEditViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.RsvpInvitationPreviewFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpwebsite.RsvpWebsiteDialogFragment
import net.wellavik.planner.ui.fragments.selectorsheet.SelectorSheetDialog
import net.wellavik.planner.ui.fragments.selectorsheet.model.SelectorItemModel
import net.wellavik.planner.ui.views.switchcard.SwitchCardView
import net.wellavik.planner.ui.views.websitecaption.WebsiteCaptionView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Dialog fragment holding the invitation editor; RsvpAccessibility supplies the announce and focus
 * helpers called on cards, inputs and the template row.
 */
class RsvpEditOnlineInvitationsFragment : DialogFragment(), RsvpAccessibility {
    companion object Factory {
        /**
         * Stores the three callbacks and the legacy flag in fields on a new instance. All four may
         * be null: a null callback is skipped, and a null flag counts as not legacy.
         */
        fun create(
            onDone: (() -> Unit)? = null,
            onSent: (() -> Unit)? = null,
            onCancel: (() -> Unit)? = null,
            legacyUser: LegacyFeatureFlag?
        ): RsvpEditOnlineInvitationsFragment =
            RsvpEditOnlineInvitationsFragment().apply {
                this.onDone = onDone
                this.onSent = onSent
                this.onCancel = onCancel
                this.legacyUser = legacyUser
            }
    }

    // Callbacks
    private var onDone: (() -> Unit)? = null
    /**
     * Invoked from the preview's send callback, before onDone and dismiss.
     */
    private var onSent: (() -> Unit)? = null
    /**
     * Invoked after dismiss when loading the current invitation fails.
     */
    private var onCancel: (() -> Unit)? = null
    /**
     * Non-null only between onViewCreated and onDestroyView. Every use goes through ?., so
     * callbacks that arrive after the view is gone do nothing.
     */
    private var binding: RsvpEditOnlineInvitationsBinding? = null
    private val viewModel: InvitationEditViewModel by viewModel<InvitationEditViewModel>()
    /**
     * Wedding date in seconds. renderInvitation and the date picker set it; openWebsiteEditor
     * reads it.
     */
    private var weddingDate: Long? = null
    // Events
    private val eventsProvider: EventsStreams by inject()
    // Images manager
    private val imagesManager: ImagePickerContract by inject { parametersOf(Pair(1024, 576), Pair(16, 9)) }
    /**
     * When isLegacyEnabled() is true, both cards are hidden and the submit button skips the
     * website check.
     */
    private var legacyUser: LegacyFeatureFlag? = null
    /**
     * Bottom padding of the scroll content while the keyboard is hidden; it is restored when the
     * keyboard closes.
     */
    private val bottomPadding = dpToPx(120)
    /**
     * Id of the event marked in the event picker; -1 means none. Only EventSelected sets it, and
     * every render resets it.
     */
    private var selectedEventId = -1

    /**
     * The style must be set here, before the dialog is built, for the theme to apply.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set custom theme
        setStyle(DialogFragment.STYLE_NORMAL, R.style.RsvpDialogTheme)
    }

    /**
     * Only inflates the layout; the binding is created in onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_rsvp_edit_online_invitations, container, false)

    /**
     * Drops the binding so later LiveData, image or dialog callbacks find null and skip view work.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Order matters: the binding must exist before setupViews and the image callbacks use it. The
     * observers are registered before refresh asks the view model to load.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = RsvpEditOnlineInvitationsBinding.bind(view)
        setupViews()
        loadCoverImage()
        observeViewModel()
        viewModel.refresh()
    }

    private fun setupViews() {
        binding?.run {
            setupToolbar(toolbar)
            setupTemplateSave(templateDropdown)
            bindCardListeners(cards)
            setScrollPadding(this, bottomPadding)
            // Opens the website editor instead of finishing only when all three hold: the wedding
            // card is checked, no website exists, and the user is not legacy. For example,
            // checked=true, hasWebsite=false, legacy=false gives the editor; any other combination
            // calls finish().
            submitButton.setSafeOnClickListener {
                val weddingCardChecked = binding?.cards?.weddingCard?.cardChecked ?: false
                val legacyEnabled = legacyUser?.isLegacyEnabled() ?: false
                if (weddingCardChecked &&
                    !viewModel.hasWebsite() &&
                    !legacyEnabled
                ) {
                    openWebsiteEditor()
                } else {
                    viewModel.finish()
                }
            }
            uploadPhoto.setSafeOnClickListener {
                imagesManager.showPickerDialog(activity)
            }
            // Hands the view model and this fragment to the connection error view that handleError
            // shows.
            connectionError.setup(viewModel, this@RsvpEditOnlineInvitationsFragment)
        }
        // The save link starts disabled until a Toggled(true) or CacheSaved state arrives.
        updateTemplateSaveButton(false)
        // Announces the two strings joined by a single space.
        view?.announceForAccessibility(
            getString(
                R.string.guest_list_rsvp_edit_invitation
            ) + " " + getString(R.string.guest_list_rsvp_announcement)
        )
    }

    // Setup toolbar
    private fun setupToolbar(toolbar: MaterialToolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_close)
        toolbar.setNavigationContentDescription(
            R.string.guest_list_rsvp_close
        )
        // The close icon only dismisses; no callback is invoked.
        toolbar.setNavigationOnClickListener { dismiss() }
    }

    // Template save actions
    private fun setupTemplateSave(template: CardItemBinding) {
        // Hides the keyboard, then asks the view model to save; the outcome comes back through the
        // state observer.
        template.link.setSafeOnClickListener { view ->
            context?.hideKeyboard(view)
            viewModel.saveTemplate()
        }
        template.prepareTemplateAccessibility()
    }

    // Card listeners and initial states
    private fun bindCardListeners(cards: CardsBinding) {
        // Seeds the view model with both cards' current checked values before any listener is
        // attached, so both start in agreement.
        viewModel.set(EditAction.FlagChange(cards.weddingCard.cardChecked), false)
        viewModel.set(EditAction.ToggleEdit(cards.requestCard.cardChecked), false)
        val requestCard = cards.requestCard
        // Each switch change forwards ToggleEdit and announces the new state.
        requestCard.setOnCheckedChanged { checked ->
            viewModel.set(EditAction.ToggleEdit(checked), false)
            requestCard.announceCardState(checked)
        }
        // Tapping the card body flips the switch, which in turn triggers the checked listener
        // above.
        requestCard.setSafeOnClickListener {
            requestCard.cardChecked = !requestCard.cardChecked
        }

        // Legacy users get neither card: both are hidden and left unchecked.
        if (legacyUser?.isLegacyEnabled() == true) {
            cards.weddingCard.gone()
            cards.requestCard.gone()
            cards.weddingCard.cardChecked = false
            cards.requestCard.cardChecked = false
        }
        // Called on every bind, so the accessibility setup is redone after each render.
        cards.prepareCardsAccessibility()
    }

    // Cover image load
    private fun loadCoverImage() {
        // Sets the image through post on the image view and reads binding again inside the block,
        // because the view may be gone by then. The view model receives the file at once, whether
        // or not the image was drawn.
        imagesManager.onImageReady = { file ->
            binding?.coverImage?.post {
                binding?.coverImage?.setImageURI(file.toUri())
            }
            viewModel.setCoverImage(file)
        }
        // A cancelled pick shows the generic error snackbar.
        imagesManager.onCancel = {
            showSnackbar(
                R.string.guest_list_rsvp_generic_error
            )
        }
    }

    // Form listeners
    private fun bindFormListeners(form: FormBinding) {
        // Clears old validation errors each time the form is rebound after a render.
        clearFormErrors(form)

        // These listeners are attached only after renderInvitation has filled the texts; until
        // then clearFormListeners keeps no-op listeners in place, so loading values sends no
        // edits.
        form.titleInput.setOnTextChanged {
            viewModel.set(
                EditAction.TitleEdit(it)
            )
        }

        form.userNameInput.setOnTextChanged {
            viewModel.set(
                EditAction.DescriptionEdit(it)
            )
        }

        form.partnerNameInput.setOnTextChanged {
            viewModel.set(
                EditAction.MessageEdit(it)
            )
        }

        form.messageInput.setOnTextChanged {
            viewModel.set(
                EditAction.CoverUrlEdit(it)
            )
        }

        // The dropdown works in milliseconds, the wedding date is kept in seconds
        form.dateDropdown.setPickerMode(
            PickerMode.Date(
                2,
                weddingDate?.let { TimeUnit.SECONDS.toMillis(it) }
            ) {
                // The picker reports milliseconds, and weddingDate keeps seconds. For example,
                // 90,000 ms is stored as 90. DateEdit receives the millisecond value unchanged.
                weddingDate = TimeUnit.MILLISECONDS.toSeconds(it)
                viewModel.set(
                    EditAction.DateEdit(
                        it
                    )
                )
            }
        )
    }

    // Handle state
    private fun handleViewState(state: Any?) {
        // Receives the payload of a Content state; payloads of any other type match no branch.
        when (state) {
            is EditorEvent.InvitationLoaded -> renderInvitation(state.invitationInfo)
            is EditorEvent.EventSelected -> onEventSelected(state.event)
            is EditorEvent.InvitationSent -> {
                // The view model has sent the invitation; the preview is opened with the sent
                // input and the website.
                openInvitationPreview(state.input, state.weddingWebsite)
            }
            is EditorEvent.CacheSaved -> {
                // Open created template
                context?.let { it.openFile(state.cacheFile) }
                // Re-enables the save link after the cached template file has been opened.
                updateTemplateSaveButton(true)
            }
            is EditorEvent.Toggled -> updateTemplateSaveButton(state.enabled)
            is EditorEvent.Idle -> showTemplateSaving(false)
            is EditorEvent.TemplateSelected -> {
                // Shows the saved check mark and puts the template name in the dropdown title.
                showTemplateSaving(true)
                binding?.templateDropdown?.title?.text = state.templateName
            }
        }
        // Runs after every Content payload, including unmatched ones, so any successful state
        // hides the connection error.
        binding?.connectionError?.hideError()
    }

    // Render view state
    private fun renderInvitation(info: InvitationInfo) {
        // Kept here so the date picker and the website editor start from the loaded date.
        weddingDate = info.invitation.weddingInfo.date

        binding?.run {
            // Templates are read from the view model at click time, not at render time.
            templateDropdown.root.setSafeOnClickListener {
                openTemplates(viewModel.getTemplates())
            }
            // An empty invitation title falls back to the default template title.
            templateDropdown.title.text =
                info.invitation.title.takeIf { it.isNotEmpty() } ?: getString(R.string.guest_list_rsvp_template_default_title)

            // Reset listeners
            clearFormListeners(form)
            // Listeners are cleared before any setText or cardChecked change below, so refilling
            // the screen does not send edits back.
            clearCardListeners(cards)

            // Cover
            val coverUrl = info.invitation.coverUrl?.takeIf { it.isNotEmpty() }
            // A null or empty cover URL shows the placeholder.
            if (coverUrl != null) {
                coverImage.loadUrl(coverUrl)
            } else {
                coverImage.setImageResource(R.drawable.rsvp_cover_placeholder)
            }

            form.run {
                titleInput.setText(info.invitation.title)
                messageInput.setText(info.invitation.message)
                userNameInput.setText(info.invitation.weddingInfo.userName)
                // A name field stays editable only while the loaded value is empty. For example,
                // "" leaves it enabled, and any loaded name locks it.
                userNameInput.isEnabled = userNameInput.getText().isNullOrEmpty()
                partnerNameInput.setText(info.invitation.weddingInfo.partnerName)
                partnerNameInput.isEnabled = partnerNameInput.getText().isNullOrEmpty()
                // With an empty event list, tapping the dropdown does nothing.
                eventDropdown.setPickerMode(
                    PickerMode.Custom {
                        if (info.eventList.isNotEmpty()) showEventPicker(info.eventList)
                    }
                )
                // The vendor search result updates the text and the view model together. Free text
                // arrives with a null companyId.
                locationDropdown.setPickerMode(
                    PickerMode.Custom {
                        openVendorSearch(info.vendorCategory.toVendorCategoryModel()) { vendorName, companyId ->
                            locationDropdown.setText(vendorName)
                            viewModel.set(EditAction.VendorEdit(vendorName, companyId))
                        }
                    }
                )
                locationDropdown.setText(info.invitation.weddingInfo.location)

                // Bind form listeners
                bindFormListeners(this)
            }

            // Prepare with RSVP action (turned on)
            cards.weddingCard.cardChecked = true
            // Website card: creation prompt when no website exists yet, caption otherwise
            val website = info.invitation.weddingInfo.website
            // With no couple path, the card shows the create-website prompt; otherwise it shows a
            // caption built from path, couplePath and premiumUrl.
            if (website.couplePath == null) {
                cards.weddingCard.let {
                    setupWebsiteCard(it)
                }
            } else {
                cards.weddingCard.let {
                    showWebsiteCaption(
                        it,
                        website.path,
                        website.couplePath,
                        website.premiumUrl
                    )
                }
            }

            // Bind card listeners
            bindCardListeners(cards)

            // Prepare all current data
            syncFormState(info)
        }
        // Reset after every render; only a later EventSelected state sets it again.
        selectedEventId = -1
    }

    /**
     * Shows the chosen event's title and remembers its id so the picker marks it next time.
     */
    private fun onEventSelected(event: InvitationInfo.Event) {
        binding?.form?.eventDropdown?.setText(event.title)
        selectedEventId = event.id
    }

    private fun showWebsiteSuccess() {
        customSnackbar(
            title = getString(
                R.string.guest_list_rsvp_creation_website_success
            ),
            backgroundColorRes = R.color.snackbar_background,
            textColorRes = R.color.snackbar_success_text,
            iconRes = R.drawable.ic_snackbar_success
        )?.show()
    }

    // Bind website card
    private fun setupWebsiteCard(card: SwitchCardView) {
        // The prompt caption is a plain TextView themed as a link.
        card.setCaptionView(
            TextView(ContextThemeWrapper(card.context, R.style.RsvpLinkTextAppearance)).apply {
                text = getString(R.string.guest_list_rsvp_create_website)
            }
        )
        // Switching off forwards FlagChange(false). Switching on opens the website editor instead
        // and turns the switch back off; only the editor's result turns it on for good.
        card.setOnCheckedChanged {
            if (!it) {
                viewModel.set(EditAction.FlagChange(it), false)
            } else {
                openWebsiteEditor()
                card.cardChecked = false
            }
        }
        // Tapping the card body also opens the editor.
        card.setSafeOnClickListener {
            openWebsiteEditor()
        }
    }

    // Caption view for website card
    private fun showWebsiteCaption(
        card: SwitchCardView,
        title: String?,
        subtitle: String?,
        premium: String?
    ) {
        // The caption body shows the premium URL when it is non-empty, otherwise the subtitle. The
        // title row is visible only when there is no premium URL; for example, premium "" gives
        // title plus subtitle.
        card.setCaptionView(
            WebsiteCaptionView(card.context).apply {
                setTitle(title)
                setBody(premium?.takeIf { it.isNotEmpty() } ?: subtitle)
                viewBinding.tvTitle.visibleOrGone(premium.isNullOrEmpty())
            }
        )
        // Once a website exists, the switch simply forwards its state and announces it.
        card.setOnCheckedChanged {
            viewModel.set(EditAction.FlagChange(it), false)
            card.announceCardState(it)
        }
        card.setSafeOnClickListener {
            card.cardChecked = !card.cardChecked
        }
    }

    // Scrolls so that the target view is visible
    private fun scrollToView(view: NestedScrollView, target: View, toBottom: Boolean = false, focus: Boolean = false) {
        // Collapses the app bar without animation before computing the scroll.
        binding?.appBar?.setExpanded(false, false)
        if (toBottom) {
            // toBottom scrolls to the end. Otherwise y is the target's bottom plus the submit bar
            // height (0 if unavailable); for example, bottom 800 and height 150 scroll to 950.
            view.fullScroll(View.FOCUS_DOWN)
        } else {
            view.scrollTo(0, target.bottom + (binding?.submitContainer?.height ?: 0))
        }
        if (focus) target.requestFocus()
    }

    // Template saving state
    private fun showTemplateSaving(saved: Boolean) {
        // saved=false hides the link, shows progress and announces saving. saved=true shows the
        // check mark, disables the save link and announces the title. After 3 seconds the link is
        // shown again in place of both indicators.
        binding?.templateDropdown?.run {
            link.invisible()
            image.visibleOrInvisible(saved)
            progress.visibleOrInvisible(!saved)
            if (saved) {
                updateTemplateSaveButton(false)
                announceTemplateSaved(binding?.form?.titleInput?.getText())
                Handler().postDelayed(
                    {
                        image.invisible()
                        progress.invisible()
                        link.visible()
                    },
                    TimeUnit.SECONDS.toMillis(3L)
                )
            } else {
                announceSavingTemplate()
            }
        }
    }

    // Observe VM
    private fun observeViewModel() {
        // Content payloads are dispatched, and every payload except Toggled also reveals the
        // submit bar. Loading shows the spinner and hides both the content and the submit bar.
        // Error goes to handleError, and any other state only updates visibility.
        viewModel.getState().observe(this, Observer { state ->
            when (state) {
                is ViewState.Content<*> -> {
                    handleViewState(state.value)
                    if (state.value !is EditorEvent.Toggled) {
                        binding?.submitContainer?.visible()
                    }
                }
                is ViewState.Error -> handleError(state.error)
                else -> Unit
            }
            binding?.loading?.visibleOrGone(state is ViewState.Loading)
            binding?.contentScroll?.visibleOrGone(state !is ViewState.Loading)
            if (state is ViewState.Loading) binding?.submitContainer?.gone()
        })

        // Each event is handled once through consume; for example, a camera request checks the
        // permission and then captures.
        eventsProvider.openCameraEvent.observe(this, Observer {
            it?.consume { imagesManager.checkCameraPermissionAndCapture(activity) }
        })
        eventsProvider.openGalleryEvent.observe(this, Observer {
            it?.consume { imagesManager.checkStoragePermissionAndPick(activity) }
        })
        eventsProvider.cameraResultEvent.observe(
            this,
            Observer {
                it?.consume { intent ->
                    imagesManager
                        .handleActivityResult(activity, intent)
                }
            }
        )
        eventsProvider.imageChooserEvent.observe(
            this,
            Observer {
                it?.consume {
                    imagesManager.showPickerDialog(activity)
                }
            }
        )
        // Reads the image URI from the gallery result and sends it to cropping; the cropped file
        // later reaches onImageReady.
        eventsProvider.galleryResultEvent.observe(
            this,
            Observer {
                it?.consume { intent ->
                    val uri = imagesManager.getCropResultUri(intent)
                    imagesManager.cropImage(
                        activity,
                        uri
                    )
                }
            }
        )
        // While the keyboard is shown, the submit bar is hidden and the scroll padding comes from
        // a dimension resource. When it hides, the bar and bottomPadding return.
        eventsProvider.keyboardVisibilityEvent.observe(
            this,
            Observer {
                it?.consume { shown ->
                    binding?.let { viewBinding ->
                        viewBinding.submitContainer.visibleOrGone(!shown)
                        setScrollPadding(
                            viewBinding,
                            if (shown) {
                                viewBinding.root.context
                                    .resources
                                    .getDimensionPixelSize(
                                        R.dimen.rsvp_keyboard_bottom_padding
                                    )
                            } else {
                                bottomPadding
                            }
                        )
                    }
                }
            }
        )
    }

    // Pushes the loaded invitation values to the view model
    private fun syncFormState(info: InvitationInfo) {
        // Sends the loaded values to the view model using the same action per field as the form
        // listeners, because the listeners were silenced while the texts were filled. The location
        // is sent with a null companyId.
        val invitation = info.invitation
        viewModel.set(EditAction.TitleEdit(invitation.title), false) // Sync title
        viewModel.set(EditAction.CoverUrlEdit(invitation.message), false) // Sync message
        val weddingInfo = invitation.weddingInfo
        viewModel.set(EditAction.DescriptionEdit(weddingInfo.userName), false) // Sync userName
        viewModel.set(EditAction.MessageEdit(weddingInfo.partnerName), false) // Sync partnerName
        viewModel.set(
            EditAction.VendorEdit(weddingInfo.location, null),
            false
        ) // Sync location

        // Selects the event whose id equals the invitation's eventId and shows its title. With no
        // match, the dropdown keeps its text.
        info.eventList.firstOrNull { it.id == info.invitation.eventId }?.let { event ->
            viewModel.selectEvent(event.id)
            binding?.form?.eventDropdown?.setText(event.title)
        }
    }

    // Event picker
    private fun showEventPicker(list: List<InvitationInfo.Event>) {
        // The row whose id equals selectedEventId is marked. A choice goes to the view model,
        // which reports back as EventSelected.
        val title = getString(R.string.guest_list_rsvp_choose_an_event)
        SelectorSheetDialog.create(
                titleText = title,
                itemsList = list.map { event ->
                    SelectorItemModel(id = event.id, title = event.title, selected = event.id == selectedEventId)
                },
                showFilter = false,
                onSelectItemCallback = { item -> viewModel.selectEvent(item.id) }
            )
            .show(childFragmentManager, SelectorSheetDialog::class.java.simpleName)
    }

    // Template picker
    private fun openTemplates(list: List<InvitationInfo.InvitationTemplate>) {
        // The clear action deselects the template, disables saving and closes the sheet. A pick
        // looks the template up by id (null if absent) and also disables saving.
        val title = getString(R.string.guest_list_rsvp_templates)
        val subtitle = getString(R.string.guest_list_rsvp_templates_subtitle)
        SelectorSheetDialog.create(
                titleText = title,
                subtitleText = subtitle,
                itemsList = list.map { template ->
                    SelectorItemModel(id = template.id, title = template.name, selected = template.id == viewModel.getEventId())
                },
                titleFilterViewId = R.string.guest_list_rsvp_templates_clear,
                onCloseTextOnFilterCallback = { dialog ->
                    viewModel.selectTemplate(null)
                    updateTemplateSaveButton(false)
                    dialog?.dismiss()
                },
                onSelectItemCallback = { item ->
                    viewModel.selectTemplate(list.firstOrNull { it.id == item.id })
                    updateTemplateSaveButton(false)
                }
            )
            .show(childFragmentManager, SelectorSheetDialog::class.java.simpleName)
    }

    // Invitation preview
    private fun openInvitationPreview(input: SendInvitationInput, website: WeddingWebsite) {
        // Opens only while the view exists. When the event dropdown text is missing, an empty
        // string is passed. The send callback runs onSent, then onDone, then dismiss.
        if (binding != null) {
            RsvpInvitationPreviewFragment.newInstance(
                viewModel.getEventId(),
                input,
                binding?.form?.eventDropdown?.getText() ?: "",
                website
            ) {
                onSent?.invoke()
                closeWithResult()
            }.show(childFragmentManager, RsvpInvitationPreviewFragment::class.java.simpleName)
        }
    }

    // Set scroll view padding
    private fun setScrollPadding(b: RsvpEditOnlineInvitationsBinding, h: Int) {
        // Only the bottom padding is set; the other three sides become 0.
        b.scrollContent.setPadding(0, 0, 0, h)
    }

    // Set save button state (enabled / disable)
    private fun updateTemplateSaveButton(toggled: Boolean) {
        // Text, enabled state and text style all follow toggled; prepareTemplateSaveAction runs
        // after the link has changed.
        binding?.templateDropdown?.run {
            link.setText(
                if (toggled) R.string.guest_list_rsvp_template_save else R.string.guest_list_rsvp_template_save_disabled
            )
            link.isEnabled = toggled
            TextViewCompat.setTextAppearance(
                link,
                if (toggled) {
                    R.style.RsvpLinkTextAppearance
                } else {
                    R.style.RsvpLinkTextAppearance_Disabled
                }
            )
            prepareTemplateSaveAction()
        }
    }

    // Clear form validation error states
    private fun clearFormErrors(form: FormBinding) {
        // Clears the error on all seven form fields.
        form.titleInput.setError(null)
        form.userNameInput.setError(null)
        form.partnerNameInput.setError(null)
        form.eventDropdown.setError(null)
        form.dateDropdown.setError(null)
        form.locationDropdown.setError(null)
        form.messageInput.setError(null)
    }

    private fun clearFormListeners(form: FormBinding) {
        // Replaces the text listeners with no-op lambdas while renderInvitation fills the fields.
        form.titleInput.setOnTextChanged {}
        form.userNameInput.setOnTextChanged {}
        form.partnerNameInput.setOnTextChanged {}
        form.messageInput.setOnTextChanged {}
    }

    private fun clearCardListeners(cards: CardsBinding) {
        // Removes both card listeners so setting cardChecked during render forwards nothing.
        cards.weddingCard.setOnCheckedChanged(null)
        cards.requestCard.setOnCheckedChanged(null)
    }

    /**
     * Clears focus from all seven form fields.
     */
    private fun clearFormFocus() {
        binding?.form?.run {
            titleInput.clearFocus()
            userNameInput.clearFocus()
            partnerNameInput.clearFocus()
            eventDropdown.clearFocus()
            dateDropdown.clearFocus()
            locationDropdown.clearFocus()
            messageInput.clearFocus()
        }
    }

    // Show common error dialog
    private fun showErrorDialog() {
        // Does nothing when the fragment has no context; the dialog has only a dismiss button.
        context?.apply {
            buildAlertDialog(
                title = R.string.guest_list_rsvp_error_dialog_title,
                buttonNegative =
                    DialogButton(
                        R.string.guest_list_rsvp_dialog_accept,
                        object : DialogInterface.OnClickListener {
                            override fun onClick(dialog: DialogInterface, which: Int) {
                                dialog.dismiss()
                            }
                        }
                    )
            )?.show()
        }
    }

    /**
     * Error-colored snackbar on the root view, with no action or icon.
     */
    private fun showSnackbar(@StringRes snackBarId: Int) {
        binding?.run {
            root.customSnackbar(
                title = getString(snackBarId),
                backgroundColor = R.color.snackbar_background,
                textColor = R.color.snackbar_error_text,
                action = null, iconRes = null, callback = null,
                duration = -1
            )?.show()
        }
    }

    /**
     * onDone runs before dismiss.
     */
    private fun closeWithResult() {
        onDone?.invoke()
        dismiss()
    }

    /**
     * sharedDate is true only when weddingDate is non-null and equal to the view model's date. For
     * example, 90 and 90 give true, while a picked 120 or a null date gives false.
     */
    private fun openWebsiteEditor() {
        val userName = binding?.form?.userNameInput?.getText()
        val partnerName = binding?.form?.partnerNameInput?.getText()
        val sharedDate = weddingDate != null && weddingDate == viewModel.getWeddingInfo()?.date
        val weddingUrl = viewModel.getWeddingInfo()?.website?.path
        RsvpWebsiteDialogFragment.newInstance(
            userName,
            partnerName,
            weddingDate,
            sharedDate,
            weddingUrl
        ) { website ->
            viewModel.getWeddingInfo()?.website = website
            // The new website goes into the view model's wedding info, and the card switches to
            // the caption with its listener.
            binding?.cards?.weddingCard?.let {
                showWebsiteCaption(
                    it,
                    website.path,
                    website.couplePath,
                    website.premiumUrl
                )
            }
            // Turned on once the caption's listener is in place, which forwards the flag (the
            // prompt's listener would open the editor again).
            binding?.cards?.weddingCard?.cardChecked = true

            // Confirms website creation after the card has been updated.
            showWebsiteSuccess()
        }.show(childFragmentManager, RsvpWebsiteDialogFragment::class.java.simpleName)
    }

    private fun openVendorSearch(
        category: VendorSearchCategory,
        callback: (name: String, companyId: String?) -> Unit
    ) {
        // Clears focus from the inputs before the search dialog opens.
        clearFormFocus()
        val dialog = VendorSearchDialogFragment.create(
            category,
            R.string.guest_list_rsvp_vendor_search_title,
            R.string.guest_list_rsvp_vendor_search_message,
            R.string.guest_list_rsvp_vendor_search_hint,
            R.string.guest_list_rsvp_vendor_search_input_hint,
            false
        )
        // Free text is passed on with a null company id, and this branch does not dismiss the
        // dialog. A vendor pick dismisses it first, then passes the company id.
        dialog.setOnPairSelected { text, _ -> callback(text, null) }
        dialog.setOnVendorSelected { vendorItem ->
            dialog.dismiss()
            callback(vendorItem.name, vendorItem.companyId)
        }
        dialog.show(childFragmentManager, VendorSearchDialogFragment::class.java.simpleName)
    }

    /**
     * A null category id becomes -1.
     */
    private fun InvitationInfo.VendorCategory.toVendorCategoryModel() =
        VendorSearchCategory(
            id ?: -1,
            title
        )

    // Handle Error Action
    private fun handleError(error: Throwable) {
        // The first argument to describe is false only for NoInternet. debugInfo is built for
        // every error but used only in the fallback branch.
        val isNoInternet = error is ErrorResponse.NoInternet

        val debugInfo =
            DebugInfoFormatter().describe(!isNoInternet, "RSVPEditOnlineInvitationsDialogFragment", "")
        when (error) {
            is InvitationError.CreateInvitationFailed -> {
                showSnackbar(R.string.guest_list_rsvp_template_save_error)
                binding?.templateDropdown?.run {
                    image.invisible()
                    progress.invisible()
                    link.visible()
                }
            }
            is InvitationError.UpdateInvitationFailed -> {
                showSnackbar(R.string.guest_list_rsvp_generic_error)
            }
            is InvitationError.CurrentInvitationFetchFailed -> {
                // Without a current invitation the editor cannot continue, so it dismisses and
                // then reports cancel.
                dismiss()
                onCancel?.invoke()
            }
            is InvitationError.TitleEmpty -> {
                // Validation errors set the field error, scroll to the field and call
                // requestFocusAndAdvise. Only TitleEmpty, PartnerEmpty and VendorEmpty also pass
                // focus to scrollToView.
                binding?.form?.titleInput?.run {
                    setError(getString(R.string.guest_list_rsvp_title_required))
                    binding?.nestedScroll?.let { scrollToView(it, this, focus = true) }
                    requestFocusAndAdvise(context.getString(R.string.error))
                }
            }
            is InvitationError.DescriptionEmpty -> {
                binding?.form?.userNameInput?.run {
                    setError(getString(R.string.guest_list_rsvp_name_required))
                    binding?.nestedScroll?.let { scrollToView(it, this) }
                    requestFocusAndAdvise(context.getString(R.string.error))
                }
            }
            is InvitationError.PartnerEmpty -> {
                binding?.form?.partnerNameInput?.run {
                    setError(getString(R.string.guest_list_rsvp_name_required))
                    binding?.nestedScroll?.let { scrollToView(it, this, focus = true) }
                    requestFocusAndAdvise(context.getString(R.string.error))
                }
            }
            is InvitationError.TemplateEmpty -> {
                binding?.form?.eventDropdown?.run {
                    setError(getString(R.string.guest_list_rsvp_event_required))
                    binding?.nestedScroll?.let { scrollToView(it, this) }
                    requestFocusAndAdvise(context.getString(R.string.error))
                }
            }
            is InvitationError.DateEmpty -> {
                binding?.form?.dateDropdown?.run {
                    setError(getString(R.string.guest_list_rsvp_date_required))
                    binding?.nestedScroll?.let { scrollToView(it, this) }
                    requestFocusAndAdvise(context.getString(R.string.error))
                }
            }
            is InvitationError.LocationEmpty -> {
                binding?.form?.locationDropdown?.run {
                    setError(getString(R.string.guest_list_rsvp_location_required))
                    binding?.nestedScroll?.let { scrollToView(it, this) }
                    requestFocusAndAdvise(context.getString(R.string.error))
                }
            }
            is InvitationError.VendorEmpty -> {
                // VendorEmpty marks the message input and scrolls to the bottom with focus.
                binding?.form?.messageInput?.run {
                    setError(getString(R.string.guest_list_rsvp_message_required))
                    binding?.nestedScroll?.let { scrollToView(it, this, true, true) }
                    requestFocusAndAdvise(context.getString(R.string.error))
                }
            }
            is InvitationError.JoinWebsiteNotReady -> showErrorDialog()
            else -> binding?.connectionError?.showError(
                false,
                debugInfo
            )
        }
    }
}
