package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope as ownerLifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip

import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboardOnScroll
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.lib_tracking.utils.DebugInfoFormatter
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.GuestListLayoutBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.adapter.RsvpGuestAdapter
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.model.RsvpRequestState
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.viewmodel.RsvpRequestView
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.viewmodel.RsvpRequestViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.email.EmailFormViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.email.EmailFormViewModelImpl
import net.wellavik.planner.ui.views.basicinputform.BasicInputSheet
import net.wellavik.planner.ui.views.basicinputform.FormResult

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

/**
 * Bottom sheet that allows users to select guests to send RSVP requests.
 *
 * This bottom sheet:
 * - Displays a list of guests
 * - Supports search functionality
 * - Manages selection state and displays selected guests as chips
 * - Integrates with [RsvpRequestViewModel] for data and state management
 *
 * The bottom sheet displays selected guests as chips and allows users to remove them
 * by clicking the close icon. Each chip has a content description for accessibility.
 *
 * @property messageOption The type of message option
 * @property guestCount Optional value passed as parameter to the view model
 * @property onDismissCallback Optional callback executed after the empty view action dismisses the bottom sheet
 * @property onSelectionConfirmed Optional callback executed when selection is confirmed,
 *   receives the ids of the selected guests as parameter
 */
internal class RsvpRequestBottomSheet : BottomSheetDialogFragment(), RequestRSVPBottomSheetAccessibility {
    /** ViewBinding for accessing layout views. */
    override var viewBinding: GuestListLayoutBinding? = null

    /** RecyclerView adapter for displaying the guest list. */
    private var adapter: RsvpGuestAdapter? = null

    /** Optional callback executed after the empty view action dismisses the bottom sheet. */
    private var onDismissCallback: (() -> Unit)? = null

    /** Optional callback executed when selection is confirmed. */
    private var onSelectionConfirmed: ((List<Int>) -> Unit)? = null

    /** Optional value passed as parameter to the view model. */
    private var guestCount: Int? = null

    /** ViewModel managing guest selection and state. */
    private val viewModel: RsvpRequestView by lazy {
        // This is resolved on first access, and that access happens inside onViewCreated
        // (setupRecyclerView reads filteredItems). So guestCount must be set before the view is
        // created. A later change to guestCount does not reach the view model.
        getViewModel(clazz = RsvpRequestViewModel::class) {
            parametersOf(guestCount)
        }
    }

    /**
     * This is created only the first time the email form is opened.
     */
    private val emailViewModel: EmailFormViewModel by lazy {
        getViewModel(EmailFormViewModelImpl::class)
    }

    /** Coroutine scope used by accessibility helpers. */
    override val lifecycleScope: LifecycleCoroutineScope
        get() = ownerLifecycleScope
    override val accessibilityViews: List<View>
        get() = collectAccessibilityViews()

    /**
     * Type of message option that determines the bottom sheet behavior.
     * Default is REQUEST_RSVP.
     */
    private var messageOption: MessageOptions = MessageOptions.REQUEST_RSVP

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is created, or it has no effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.GuestListBottomSheetDialogTheme)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding = GuestListLayoutBinding.bind(view)

        // The adapter and the empty view are set up before the observer attaches, so the first
        // rendered state already has a list to refresh. The load starts only after the observer is
        // in place.
        setupViews(view)
        observeViewState()
        viewModel.loadGuests()
    }

    /**
     * Creates the view hierarchy for the bottom sheet by inflating the guest list layout.
     *
     * @param inflater The LayoutInflater object to inflate views
     * @param container Optional parent view that will contain the bottom sheet
     * @param savedInstanceState Optional saved instance state bundle
     * @return The root view of the bottom sheet
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The result of the superclass call is discarded. The layout is inflated with attachToRoot
        // false because the dialog attaches it.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.guest_list_layout, container, false)
    }

    override fun onDestroyView() {
        // The binding is cleared before the view is torn down. Callbacks that arrive later then
        // find a null binding and do nothing through the safe calls.
        viewBinding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Accessibility setup runs on every resume, not only the first, so it is reapplied after
        // returning to the sheet.
        viewBinding?.prepareAccessibility()
    }

    /**
     * Configures the bottom sheet views (header, search, list, footer).
     *
     * Calls helper methods to configure each UI section.
     *
     * @param view The root view of the bottom sheet
     */
    private fun setupViews(view: View) {
        setupStartAction()
        setupEndAction()
        setupSearch()
        setupRecyclerView()
        setupEmptyView()

        // Any slide or state change that this helper reports dismisses the sheet.
        prepareBottomSheet(
            view = view,
            onCollapsed = { dismiss() },
            onHidden = { dismiss() },
        )

        viewBinding?.apply {
            headerView.setTitle(
                getString(
                    when (messageOption) {
                        MessageOptions.REQUEST_RSVP -> R.string.guest_list_select_guests_rsvp_title
                        else -> R.string.guest_list_select_guests_message_title
                    },
                ),
            )
            titleText.setText(
                when (messageOption) {
                    MessageOptions.REQUEST_RSVP -> R.string.guest_list_select_guests_rsvp_subtitle
                    else -> R.string.guest_list_select_guests_message_subtitle
                },
            )
            // The list stays hidden until the first state arrives, and the observer then makes it
            // visible.
            viewBinding?.errorView?.setup(viewModel, this@RsvpRequestBottomSheet)
            viewBinding?.recyclerView?.gone()
        }
    }

    /**
     * Configures the start action button in the header.
     *
     * Sets up the click listener for dismissing the bottom sheet.
     */
    private fun setupStartAction() {
        viewBinding?.headerView?.setOnStartActionClick {
            dismiss()
        }
    }

    /**
     * Configures the end action button in the header.
     *
     * Sets up the click listener for confirming selection and executing the callback.
     * The ids of the selected guests are passed to the callback.
     */
    private fun setupEndAction() {
        viewBinding?.headerView?.setOnEndActionClick {
            // Confirming passes the ids of the selected guests in their current order. The sheet
            // is not dismissed here.
            if (onSelectionConfirmed != null) onSelectionConfirmed?.invoke(viewModel.selectedGuests.map { it.id })
        }
    }

    /**
     * Configures the search input field.
     *
     * Sets up the text change listener for search functionality.
     */
    private fun setupSearch() {
        viewBinding?.searchInput?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) { /* No-op */
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Every change, including clearing the field to an empty string, triggers a
                    // search. A null text is skipped.
                    s?.toString()?.let { viewModel.search(it) }
                }

                override fun afterTextChanged(s: Editable?) { /* No-op */
                }
            },
        )
    }

    /**
     * Configures the RecyclerView for displaying the guest list.
     *
     * Initializes the adapter with click listeners for item selection and selected state
     * changes, sets up the layout manager, and configures keyboard hiding on scroll.
     */
    private fun setupRecyclerView() {
        // The adapter keeps the list that filteredItems returns at this point. Later refreshes
        // only notify the adapter, so new data appears only if that same list is updated.
        adapter =
            RsvpGuestAdapter(
                items = viewModel.filteredItems,
                onContactSelected = ::onGuestSelectionChanged,
                onAddEmail = { guest ->
                    showEmailForm(guest)
                },
            )

        viewBinding?.recyclerView?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@RsvpRequestBottomSheet.adapter
            // Scrolling the list hides the keyboard opened from the search field.
            hideKeyboardOnScroll(viewBinding?.searchInput)
        }
    }

    /**
     * Configures the empty view displayed when there are no guests.
     *
     * Sets the title text based on the message option and configures the action button
     * to dismiss the bottom sheet and run the dismiss callback.
     */
    private fun setupEmptyView() {
        viewBinding?.toolbarBinding?.titleText?.setText(
            getString(
                when (messageOption) {
                    MessageOptions.REQUEST_RSVP -> R.string.guest_list_empty_rsvp_text
                    else -> R.string.guest_list_empty_message_text
                },
            ),
        )

        viewBinding?.toolbarBinding?.actionButton?.setOnClickListener {
            // The sheet is dismissed before the caller's callback runs. The callback is optional
            // and may be null.
            dismiss()
            onDismissCallback?.invoke()
        }
    }

    /**
     * Observes view state changes from the ViewModel.
     *
     * Handles loading, content, and error states:
     * - Loading: Shows loading indicator
     * - Content: Delegates to [renderState] to update UI
     * - Error: Delegates to [renderError] to display error state
     */
    private fun observeViewState() {
        viewModel.viewState.observe(this) { state ->
            viewBinding?.loadingView?.visibleOrGone(true == (state is ViewState.Loading))
            viewBinding?.recyclerView?.visible()
            viewBinding?.errorView?.hideError()

            when (state) {
                is ViewState.Content<*> -> {
                    (state.value as? RsvpRequestState)?.let(::renderState)
                }

                is ViewState.Error -> {
                    renderError(state.error)
                }

                else -> { /* No-op */ }
            }
        }
    }

    /**
     * Renders the appropriate UI for the given state.
     *
     * Handles:
     * - ContentState: Renders the guest list and updates UI
     *
     * @param state The current state of the RSVP request flow
     */
    private fun renderState(state: RsvpRequestState) {
        when (state) {
            is RsvpRequestState.ContentState -> {
                renderContent(state)
            }
        }
    }

    /**
     * Renders the content state UI.
     *
     * Refreshes the list, shows or hides the empty view and updates the header end action text.
     *
     * @param state The content state with guest list data
     */
    private fun renderContent(state: RsvpRequestState.ContentState) {
        viewBinding?.apply {
            // A full refresh is used because the filtered list can change in size and order after
            // a search.
            recyclerView.adapter?.notifyDataSetChanged()
            // Both the empty view and the Done text follow the filtered list. A search with no
            // matches shows the empty view and removes the Done text even when guests exist.
            toolbarBinding.root.visibleOrGone(viewModel.filteredItems.isEmpty())
            headerView.setEndActionText(if (viewModel.filteredItems.isEmpty()) null else getString(R.string.guest_list_done))
        }
        // The filtered items above decide the empty view, while this call is given the unfiltered
        // items.
        prepareForAccessibility(viewModel.items.isEmpty())
    }

    /**
     * Renders the error UI after hiding the RecyclerView.
     *
     * A NoInternet error is shown as a connection error.
     *
     * @param error The throwable that caused the error
     */
    private fun renderError(error: Throwable) {
        viewBinding?.recyclerView?.gone()
        // Only a NoInternet error is shown as a connection error. Any other error is shown with
        // the debug description.
        val isConnectionError = error is ErrorResponse.NoInternet

        val maskedError =
            DebugInfoFormatter().describe(
                hasInternet = isConnectionError.not(),
                className = "ImportContactsDialogFragment",
                desc = "",
            )

        viewBinding?.errorView?.showError(isConnectionError, maskedError)
    }

    /**
     * Refreshes the UI after selection changes.
     *
     * Updates the Done button state and re-renders the selected guest chips.
     * Called when a guest is selected or deselected.
     */
    private fun onGuestSelectionChanged() {
        // Done is enabled only while at least one guest is selected.
        viewBinding?.headerView?.setEndActionEnabled(!viewModel.selectedGuests.isEmpty())
        // The chips are rebuilt from the current selection, and the subtitle is shown only while
        // nothing is selected.
        renderSelectedChips(viewModel.selectedGuests)
    }

    /**
     * Renders the selected guest chips in the chip group.
     *
     * Creates a chip for each selected guest with a remove icon. Handles removal by
     * unselecting the guest and refreshing the selection state. Provides accessibility
     * support with content descriptions and update announcements.
     *
     * @param selected The list of currently selected guests
     */
    private fun renderSelectedChips(selected: List<RSVPGuest>) {
        viewBinding?.scrollView?.visibleOrGone(!selected.isEmpty())
        viewBinding?.titleText?.visibleOrGone(selected.isEmpty())
        viewBinding?.chipGroup?.apply {
            // The chips are rebuilt from scratch on every selection change, so each chip's close
            // listener captures the current guest.
            removeAllViews()
            selected.forEach { guest ->
                val chip =
                    layoutInflater.inflate(R.layout.itemview_guest_chip_remove, this, false) as Chip
                chip.text = guest.name
                // Only the close icon acts on a chip; tapping the chip body does nothing.
                chip.isClickable = false
                chip.isCheckedIconVisible = false
                chip.isChipIconVisible = false
                chip.isCloseIconVisible = true
                chip.contentDescription = "${guest.name} ${getString(R.string.guest_list_remove_guest_description)}"
                addView(chip)
                chip.setOnCloseIconClickListener {
                    // Unselecting first means the rebuilt chips and the Done state no longer
                    // include this guest. The list row is then refreshed so it shows as
                    // unselected.
                    guest.selected = false
                    onGuestSelectionChanged()
                    // The guest is looked up in the adapter's list, which is the filtered list, by
                    // its equality.
                    val index = adapter?.items?.indexOf(guest) ?: -1
                    adapter?.notifyItemChanged(index)
                    // Removing a chip gives no visual focus change, so the removal is announced
                    // for screen reader users.
                    this.announceForAccessibility("${guest.name} ${getString(R.string.guest_list_guest_removed_announcement)}")
                }
            }
        }
    }

    /**
     * Shows the email form bottom sheet for a specific guest.
     *
     * @param guest The guest to display in the email form
     */
    private fun showEmailForm(guest: RSVPGuest) {
        BasicInputSheet
            .create(
                selectedEntity = guest.toEmailFormEntity(),
                viewModel = emailViewModel,
                errorMessageProvider = { isConfirming: Boolean ->
                    DebugInfoFormatter().describe(
                        hasInternet = !isConfirming,
                        className = "EmailFormBottomSheetDialog",
                        desc = ""
                    )
                },
                entityResultListener = { result: FormResult ->
                    guest.email = (result as? FormResult.EntityUpdated)?.entityName.orEmpty()
                    adapter?.let { guestAdapter ->
                        val index = guestAdapter.items.indexOf(guest)
                        // The row of the edited guest is refreshed so its new email is shown.
                        guestAdapter.notifyItemChanged(index)
                    }
                },
                cancelListener = {
                    showRemoveGuestDialog(guest)
                },
                titleText = guest.fullName(),
                hintText = getString(R.string.guest_list_email_form_hint),
                32,
                false,
            ).show(childFragmentManager, BasicInputSheet::class.java.name)
    }

    /**
     * Shows the remove guest confirmation dialog.
     *
     * @param guest The guest to be removed
     */
    private fun showRemoveGuestDialog(guest: RSVPGuest) {
        // Without an attached context no dialog is shown and nothing happens.
        context?.let { ctx ->
            ctx.buildAlertDialog(
                title = R.string.guest_list_remove_email_title,
                message = R.string.guest_list_remove_email_message,
                buttonNeutral =
                    DialogButton(
                        textId = R.string.guest_list_accept,
                        listener = { dialog, _ -> dialog.dismiss() },
                    ),
                buttonNegative =
                    DialogButton(
                        textId = R.string.guest_list_cancel,
                        listener = { dialog, _ ->
                            dialog.dismiss()
                            showEmailForm(guest)
                        },
                    ),
            )?.show()
        }
    }

    /**
     * Fragments are created through this factory so the message option, guest count and callbacks
     * are set before the sheet is shown.
     */
    companion object Factory {
        /**
         * Factory method for creating a new instance of [RsvpRequestBottomSheet].
         *
         * @param messageOption The type of message option
         * @param guestCount Optional value passed as parameter to the view model
         * @param onDismissCallback Optional callback executed after the empty view action dismisses the bottom sheet
         * @param onSelectionConfirmed Optional callback executed when selection is confirmed
         * @return A new instance of RsvpRequestBottomSheet
         */
        fun newInstance(
            messageOption: MessageOptions,
            guestCount: Int?,
            onDismissCallback: (() -> Unit)?,
            onSelectionConfirmed: ((List<Int>) -> Unit)?,
        ) = RsvpRequestBottomSheet().apply {
            // These fields are set on the new instance before it is shown. onViewCreated reads
            // messageOption for the titles and the empty text, and the view model reads
            // guestCount.
            this.messageOption = messageOption
            this.guestCount = guestCount
            this.onDismissCallback = onDismissCallback
            this.onSelectionConfirmed = onSelectionConfirmed
        }
    }
}
