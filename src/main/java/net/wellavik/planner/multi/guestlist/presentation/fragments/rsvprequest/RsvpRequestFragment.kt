/*
 * Shows a searchable guest list in a dialog and passes the ids of the guests the user picks to
 * RequestRsvpMessageFragment. Factory.create sets the message option, guest count and callbacks on
 * the new instance before it is shown. onViewCreated binds the view, wires up the toolbar, search,
 * list and empty state, starts observing the view model's viewState, then asks it to load guests.
 * Search text goes to viewModel.search, and the adapter reads viewModel.filteredItems. Changes to
 * the selection enable the continue action and rebuild a chip row of the picked guests, and each
 * guest's email can be edited in a BasicInputSheet.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope as ownerLifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.chip.Chip
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboardOnScroll
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.lib_tracking.utils.DebugInfoFormatter
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.RsvpRequestBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.commons.model.RSVPGuest
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.adapter.RsvpGuestAdapter
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.model.RsvpRequestState
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.viewmodel.RsvpRequestView
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.viewmodel.RsvpRequestViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.RequestRsvpMessageFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.email.EmailFormViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.sendlink.email.EmailFormViewModelImpl
import net.wellavik.planner.ui.views.basicinputform.BasicInputSheet
import net.wellavik.planner.ui.views.basicinputform.FormResult
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class RsvpRequestFragment :
    DialogFragment(),
    RequestRSVPDialogAccessibility {

    /**
     * Created in setupRecyclerView. The chip close callback and the email result callback use it
     * to refresh a single row.
     */
    private var adapter: RsvpGuestAdapter? = null
    /**
     * Read by Koin as the view model's construction parameter when viewModel is first used during
     * onViewCreated. It must therefore be set before the fragment is shown, which Factory.create
     * does.
     */
    private var guestCount: Int? = null
    /**
     * REQUEST_RSVP selects the RSVP menu, title, description and empty text. Every other value
     * selects the send-message resources.
     */
    private var messageOptions: MessageOptions = MessageOptions.REQUEST_RSVP
    /**
     * Invoked from the empty-state action button, after this dialog has been dismissed.
     */
    private var onConfirmClick: (() -> Unit)? = null
    /**
     * Invoked when the message dialog opened from the continue action reports back, right after
     * this dialog dismisses itself.
     */
    private var onDismissClick: (() -> Unit)? = null

    /**
     * Non-null only between onViewCreated and onDestroyView, which is why every view access goes
     * through safe calls.
     */
    override var viewBinding: RsvpRequestBinding? = null
    override val lifecycleScope: LifecycleCoroutineScope
        get() = ownerLifecycleScope
    /**
     * Rebuilt on every read rather than cached.
     */
    override val accessibilityViews: List<View>
        get() = collectAccessibilityViews()

    /**
     * Resolved lazily, so guestCount is captured at the first access and not when the fragment is
     * constructed.
     */
    private val viewModel: RsvpRequestView by viewModel<RsvpRequestViewModel> {
        parametersOf(guestCount)
    }

    /**
     * One instance is shared by every email sheet opened from this dialog.
     */
    private val emailViewModel: EmailFormViewModel by viewModel<EmailFormViewModelImpl>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance has none of the values or callbacks passed to create, so it closes.
        if (savedInstanceState != null) dismiss()
        // Called in onCreate so the style is in place before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.GuestDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.rsvp_request, container, false)
    }

    override fun onDestroyView() {
        viewBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must exist before any setup runs. Observation starts before loadGuests so
        // the observer receives whatever that call emits.
        viewBinding = RsvpRequestBinding.bind(view)
        setupViews()
        observeViewState()
        viewModel.loadGuests()
    }

    private fun setupViews() {
        // The menu has to be inflated before updateToolbarMenu, because that method reads item 0
        // of it.
        viewBinding?.toolbar?.inflateMenu(
            when (messageOptions) {
                MessageOptions.REQUEST_RSVP -> R.menu.request_rsvp
                else -> R.menu.send_message
            },
        )
        setupToolbar()
        updateToolbarMenu()
        setupSearch()
        setupRecyclerView()
        setupEmptyState()
        viewBinding?.toolbar?.title =
            getString(
                when (messageOptions) {
                    MessageOptions.REQUEST_RSVP -> R.string.request_rsvp_title
                    else -> R.string.send_message_title
                },
            )
        viewBinding?.messageText?.text =
            when (messageOptions) {
                MessageOptions.REQUEST_RSVP -> getString(R.string.request_rsvp_description)
                else -> getString(R.string.send_message_description)
            }
        viewBinding?.connectionError?.setup(viewModel, this)
        // The list stays hidden until the first viewState emission makes it visible.
        viewBinding?.rvContacts?.gone()
        this.enableAccessibilityViews()
    }

    private fun setupToolbar() {
        viewBinding?.toolbar?.run {
            setNavigationIcon(R.drawable.ic_close)
            setNavigationContentDescription(R.string.accessibility_close)
            // The close icon only dismisses and invokes neither callback.
            setNavigationOnClickListener { dismiss() }
        }
    }

    private fun setupSearch() {
        viewBinding?.searchInput?.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}

                override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                    // Every keystroke sends the full current text to the view model. A null
                    // sequence is ignored.
                    charSequence?.let { viewModel.search(it.toString()) }
                }

                override fun afterTextChanged(editable: Editable?) {}
            },
        )
    }

    private fun setupRecyclerView() {
        // The adapter is given viewModel.filteredItems once. renderContent then calls
        // notifyDataSetChanged after each content state, so the adapter is never replaced.
        adapter =
            RsvpGuestAdapter(
                items = viewModel.filteredItems,
                onContactSelected = ::onGuestSelectionChanged,
                onAddEmail = { guest -> showEmailDialog(guest) },
            )
        viewBinding?.rvContacts?.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = this@RsvpRequestFragment.adapter
            // Scrolling the list hides the keyboard opened by the search field.
            hideKeyboardOnScroll(viewBinding?.searchInput)
        }
    }

    private fun updateToolbarMenu(isActivated: Boolean = false) {
        // Only the first menu item is toggled, and the default of false keeps continue disabled
        // until a guest is selected. The click listener is set again on every call.
        viewBinding?.toolbar?.menu?.getItem(0)?.isEnabled = isActivated
        viewBinding?.toolbar?.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_continue -> {
                    // Sends the ids of the current selection, not the guest objects.
                    showRsvpMessageDialog(viewModel.selectedGuests.map { it.id })
                    true
                }

                else -> false
            }
        }
    }

    private fun setupEmptyState() {
        viewBinding?.emptyView?.titleText?.text =
            when (messageOptions) {
                MessageOptions.REQUEST_RSVP -> getString(R.string.request_rsvp_empty)
                else -> getString(R.string.send_message_empty)
            }
        viewBinding?.emptyView?.actionButton?.setOnClickListener {
            // Dismisses first, then notifies the caller.
            dismiss()
            onConfirmClick?.invoke()
        }
    }

    private fun observeViewState() {
        viewModel.viewState.observe(
            this,
            Observer { viewState: ViewState ->
                viewBinding?.loadingView?.visibleOrGone(viewState is ViewState.Loading)
                viewBinding?.rvContacts?.visible()
                viewBinding?.connectionError?.hideError()
                when (viewState) {
                    is ViewState.Content<*> ->
                        when (val value = viewState.value) {
                            is RsvpRequestState -> renderState(value)
                            else -> Unit
                        }

                    is ViewState.Error -> showError(viewState.error)
                    else -> Unit
                }
            },
        )
    }

    private fun renderState(state: RsvpRequestState) {
        when (state) {
            is RsvpRequestState.ContentState -> renderContent(state)
            else -> Unit
        }
    }

    private fun renderContent(state: RsvpRequestState.ContentState) {
        // Redraws the whole list, because search can change any number of rows.
        viewBinding?.rvContacts?.adapter?.notifyDataSetChanged()
        // Uses the unfiltered items, so a search with no matches shows an empty list instead of
        // the empty view.
        viewBinding?.emptyView?.root?.visibleOrGone(viewModel.items.isEmpty())

        val menu = viewBinding?.toolbar?.menu
        if (menu != null) {
            (0..<menu.size()).forEach { index ->
                menu.getItem(index).isVisible = !viewModel.items.isEmpty()
            }
        }

        this.prepareForAccessibility(viewModel.items.isEmpty())
    }

    private fun showError(error: Throwable) {
        viewBinding?.rvContacts?.gone()
        val isNoInternet = error is ErrorResponse.NoInternet
        // Debug info is requested only when the failure is not a missing connection.
        val debugInfo = DebugInfoFormatter().describe(!isNoInternet, "ImportContactsDialogFragment", "")
        viewBinding?.connectionError?.showError(isNoInternet, debugInfo)
    }

    /**
     * Runs when the adapter reports a row toggle and when a chip is closed. The toolbar state and
     * the chips are both derived from selectedGuests.
     */
    private fun onGuestSelectionChanged() {
        this.updateToolbarMenu(viewModel.selectedGuests.isNotEmpty())
        renderSelectedGuests(viewModel.selectedGuests)
    }

    private fun renderSelectedGuests(selected: List<RSVPGuest>) {
        // With, for example, two guests selected, the chip row is shown, the description is
        // hidden, and two chips are built after the old ones are removed.
        viewBinding?.chipScrollView?.visibleOrGone(selected.isNotEmpty())
        viewBinding?.messageText?.visibleOrGone(selected.isEmpty())
        viewBinding?.chipGroup?.let { chipGroup ->
            chipGroup.removeAllViews()
            selected.forEach { guest ->
                (layoutInflater.inflate(R.layout.actionable_chip, chipGroup, false) as Chip).apply {
                    text = guest.fullName()
                    // Chips are display-only. Only their close icon acts.
                    isClickable = false
                    isCheckedIconVisible = false
                    isChipIconVisible = false
                    isCloseIconVisible = true
                    contentDescription = guest.name + " " + getString(R.string.accessibility_remove_chip)
                    chipGroup.addView(this)
                    setOnCloseIconClickListener {
                        // Clears the flag on the guest itself, then reruns the selection flow,
                        // which rebuilds the chips without this one. After that the guest's row is
                        // refreshed. indexOf yields -1 when the guest is not in the adapter's
                        // items.
                        guest.isSelected = false
                        onGuestSelectionChanged()
                        adapter?.notifyItemChanged(adapter?.items?.indexOf(guest) ?: -1)
                        chipGroup.announceForAccessibility(guest.name + " " + getString(R.string.accessibility_removed))
                    }
                }
            }
        }
    }

    /**
     * Shown when the email sheet is cancelled. The positive button just closes the alert, and the
     * negative button reopens the email sheet for the same guest.
     */
    private fun confirmRemoveGuest(guest: RSVPGuest) {
        context?.let { context ->
            context.buildAlertDialog(
                title = R.string.email_form_dialog_title,
                message = R.string.email_form_dialog_message,
                buttonPositive =
                    DialogButton(R.string.email_form_dialog_cancel) { dialog, _ ->
                        dialog.dismiss()
                    },
                buttonNegative =
                    DialogButton(R.string.email_form_dialog_edit) { dialog, _ ->
                        dialog.dismiss()
                        showEmailDialog(guest)
                    },
            )?.show()
        }
    }

    private fun showRsvpMessageDialog(selectedIds: List<Int>) {
        // Hosted in childFragmentManager, so it belongs to this dialog. Its callback closes this
        // dialog and then calls onDismissClick.
        RequestRsvpMessageFragment
            .newInstance(selectedIds) {
                dismiss()
                onDismissClick?.invoke()
            }.show(childFragmentManager, RequestRsvpMessageFragment::class.java.simpleName)
    }

    private fun showEmailDialog(guest: RSVPGuest) {
        val entity = guest.toEmailFormEntity()
        BasicInputSheet
            .create(
                selectedEntity = entity,
                viewModel = emailViewModel,
                errorMessageProvider = { isValid ->
                    DebugInfoFormatter().describe(!isValid, "EmailFormBottomSheetDialog", "")
                },
                entityResultListener = { data ->
                    guest.email = (data as? FormResult.EntityUpdated)?.entityName.orEmpty()
                    adapter?.let { it.notifyItemChanged(it.items.indexOf(guest)) }
                },
                cancelListener = { confirmRemoveGuest(guest) },
                titleText = guest.fullName(),
                hintText = getString(R.string.guest_list_email_form_hint),
                inputType = InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                removeEnabled = false,
            ).show(childFragmentManager, BasicInputSheet::class.java.name)
    }

    //region Builder

    companion object Factory {
        /**
         * Values are stored on the instance's fields, not in fragment arguments, so they exist
         * only on the instance built here.
         */
        fun create(
            messageOption: MessageOptions,
            guestCount: Int? = null,
            onConfirmClick: (() -> Unit)? = null,
            onDismissClick: (() -> Unit)? = null,
        ): RsvpRequestFragment =
            RsvpRequestFragment().apply {
                this.messageOptions = messageOption
                this.guestCount = guestCount
                this.onConfirmClick = onConfirmClick
                this.onDismissClick = onDismissClick
            }
    }

    //endregion

}
