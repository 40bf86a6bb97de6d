/*
 * Shows a bottom sheet where the user searches device contacts, selects some and imports them. On
 * onViewCreated the view is bound, then the header, search box and list are wired up, the
 * observers are attached, and only then is the READ_CONTACTS permission checked. Typed text goes
 * to viewModel.searchContacts. Selection changes update the header title and whether the end
 * action is enabled, and the end action calls viewModel.onEndActionClick. View model states either
 * redraw the list, or finish the import and close the sheet. A JSON array arriving on the events
 * stream's schedules channel triggers importContacts, or closes the sheet if the array is empty.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.contacts

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import net.wellavik.libraries.android.extensions.customSnackbar
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboardOnScroll
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_tracking.utils.DebugInfoFormatter
import net.wellavik.planner.multi.guestlist.ColorIds
import net.wellavik.planner.multi.guestlist.GuestListViewTypes
import net.wellavik.planner.multi.guestlist.GuestStyles
import net.wellavik.planner.multi.guestlist.GuestlistPlurals
import net.wellavik.planner.multi.guestlist.GuestlistResourceIds
import net.wellavik.planner.multi.guestlist.databinding.GuestlistSheetBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.model.ContactsErrors
import net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.model.ContactsEvent
import net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.viewmodel.ContactsViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.viewmodel.ContactsViewModelImpl
import net.wellavik.planner.ui.adapters.contactagenda.ContactAgendaAdapter
import net.wellavik.planner.ui.views.bottomsheetheader.BottomSheetHeaderView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class ImportContactsDialogFragment : BottomSheetDialogFragment() {

    private val eventsService: EventsStreams by inject()
    private var initialCount: Int? = null
    /**
     * Both callbacks are set only through newInstance; when they are null, the invoke calls below
     * are skipped.
     */
    private var onContactsImportedSuccess: (() -> Unit)? = null
    private var onRefreshCallback: (() -> Unit)? = null
    private val viewModel: ContactsViewModel by viewModel<ContactsViewModelImpl>()

    /**
     * Holds a value only between onViewCreated and onDestroyView, so every access goes through
     * safe calls.
     */
    private var binding: GuestlistSheetBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, GuestStyles.Theme_Guestlist_Sheet_Contacts)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(GuestListViewTypes.guestlist_sheet, container, false)
    }

    override fun onDestroyView() {
        // Cleared before super so that nothing touches the destroyed view hierarchy through the
        // binding.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding = GuestlistSheetBinding.bind(view)
        setupViews(view)
        observeState()
        // Runs after observeState so the observers are already attached when the permission path
        // produces results.
        requestContactsPermission()
    }

    private fun handleContactsUpdated() {
        // The adapter was built over viewModel.contacts, so a change reported by the view model is
        // shown by redrawing every row.
        binding?.list?.adapter?.notifyDataSetChanged()
    }

    private fun handleContactsImported() {
        // The refresh callback runs before the sheet closes, and the success callback runs after
        // dismiss().
        onRefreshCallback?.invoke()
        dismiss()
        onContactsImportedSuccess?.invoke()
    }

    private fun handleState(state: ContactsEvent) {
        when (state) {
            is ContactsEvent.ContactsUpdated -> handleContactsUpdated()
            is ContactsEvent.ContactsImported -> handleContactsImported()
        }
    }

    private fun handleError(error: Throwable) {
        // A permission error only shows a snackbar. Any other error replaces the list with the
        // connection error view.
        if (error is ContactsErrors.ContactsPermissionError) {
            showSnackbar(GuestlistResourceIds.access_permission_contacts)
        } else {
            // The state observer has just made the list visible, so it has to be hidden again
            // here.
            binding?.list?.gone()
            val isNoInternedError = error is ErrorResponse.NoInternet
            // The flag passed to describe is true for every error except NoInternet.
            val errorMessage = DebugInfoFormatter().describe(!isNoInternedError, "ImportContactsDialogFragment", "")
            binding?.connectionError?.showError(isNoInternedError, errorMessage)
        }
    }

    private fun BottomSheetHeaderView.setupStartAction() {
        setOnStartActionClick {
            dismiss()
        }
    }

    private fun setupSearch() {
        binding?.searchInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) =
                Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each text change sends the whole current text to the search; a null sequence is
                // ignored.
                s?.let { viewModel.searchContacts(it.toString()) }
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
    }

    private fun RecyclerView.setupList() {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = ContactAgendaAdapter(
            items = viewModel.contacts,
            onSelectionChanged = {
                updateTitle(viewModel.selectedContacts.size)
                binding?.header?.setEndActionEnabled(viewModel.selectedContacts.isNotEmpty())
            },
        )
        hideKeyboardOnScroll(binding?.searchInput)
    }

    private fun BottomSheetHeaderView.setupEndAction() {
        setOnEndActionClick {
            viewModel.onEndActionClick()
        }
    }

    private fun updateTitle(size: Int) {
        binding?.let { binding ->
            val title = if (size != 0) {
                context?.resources?.getQuantityString(
                    GuestlistPlurals.contact_agenda_header_title,
                    size,
                    size,
                ) ?: getString(GuestlistResourceIds.import_contacts_title)
            } else {
                getString(GuestlistResourceIds.import_contacts_title)
            }
            binding.header.setTitle(title)
            // Set again on every title update; tapping the header scrolls the list back to the
            // first row.
            binding.header.setOnClickListener {
                binding.list.scrollToPosition(0)
            }
        }
    }

    private fun setupViews(view: View) {
        binding?.header?.apply {
            setupStartAction()
            // Starts with the zero-selection title.
            updateTitle(0)
            setupEndAction()
        }
        setupSearch()
        binding?.list?.setupList()
        // Collapsing or hiding the sheet closes the dialog, the same as the start action does.
        prepareBottomSheet(
            view = view,
            onCollapsed = { dismiss() },
            onHidden = { dismiss() },
        )
        binding?.connectionError?.setup(viewModel, this)
        // Stays hidden until the first view state arrives, because the observer makes it visible
        // on every emission.
        binding?.list?.gone()
    }

    private fun requestContactsPermission() {
        activity?.let { activity ->
            val permission = Manifest.permission.READ_CONTACTS
            val callStatus = ContextCompat.checkSelfPermission(
                activity,
                permission,
            )

            // If access is not granted, it is requested with request code 0. Otherwise Event(true)
            // is posted to the cancelled stream.
            return if (callStatus != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, arrayOf(permission), 0)
            } else {
                eventsService.cancelled.postValue(Event(true))
            }
        }
    }

    private fun observeState() {
        viewModel.viewState.observe(
            this,
            Observer { state ->
                binding?.loading?.visibleOrGone(state is ViewState.Loading)
                binding?.list?.visible()
                binding?.connectionError?.hideError()

                when (state) {
                    is ViewState.Content<*> -> (state.value as? ContactsEvent)?.let { handleState(it) }
                    is ViewState.Error -> handleError(state.error)
                    else -> Unit
                }
            },
        )

        eventsService.schedules.observe(this) {
            // The payload is taken through consume. A null or empty array closes the sheet;
            // otherwise the array's JSON text is passed to importContacts.
            it?.consume { jsonArray ->
                if (jsonArray != null && jsonArray.length() != 0) {
                    viewModel.importContacts(jsonArray.toString())
                } else {
                    dismiss()
                }
            }
        }
    }

    private fun showSnackbar(
        @StringRes resourceId: Int,
    ) {
        // Shown on the root view for a short time, with no action, icon or callback; nothing is
        // shown once the binding is cleared.
        binding?.root?.customSnackbar(
            title = getString(resourceId),
            backgroundColor = ColorIds.broken,
            textColor = ColorIds.white,
            action = null, iconRes = null, callback = null,
            duration = Snackbar.LENGTH_SHORT,
        )?.show()
    }

    companion object {
        fun newInstance(
            initialCount: Int?,
            onContactsImportedSuccess: () -> Unit,
            onRefreshCallback: () -> Unit,
        ): ImportContactsDialogFragment {
            // The fields are assigned on the new instance before it is returned.
            return ImportContactsDialogFragment().apply {
                this.initialCount = initialCount
                this.onContactsImportedSuccess = onContactsImportedSuccess
                this.onRefreshCallback = onRefreshCallback
            }
        }
    }
}
