/*
 * Shows a bottom sheet where the user picks guests to add to a list. It gets its data from a view
 * model. The view model's viewState emits Content that wraps an AddGuestEvent, and the sheet
 * routes each event to a handler. That handler rebuilds the expandable list, the removable chips
 * for selected guests, the select-all checkbox and the count title. Search text, select-all taps,
 * chip removals and save clicks go back to the view model. The view model is created lazily with
 * listPosition, so that field must be set through newInstance before the view is created.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.addguest

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import net.wellavik.libraries.android.extensions.customSnackbar
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.hideKeyboardOnScroll
import net.wellavik.libraries.android.extensions.prepareBottomSheet
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.ColorIds
import net.wellavik.planner.multi.guestlist.GuestlistPlurals
import net.wellavik.planner.multi.guestlist.GuestlistResourceIds
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.GuestlistFragmentBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.adapter.AddGuestHeader
import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.adapter.AddGuestItem
import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.model.AddGuestError
import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.model.AddGuestEvent
import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.viewmodel.AddGuestViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.viewmodel.AddGuestViewModelImpl
import net.wellavik.planner.ui.adapters.expandableadapter.ExpandableAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AddGuestBottomSheet : BottomSheetDialogFragment() {

    companion object {

        /**
         * Position and callback are stored as plain fields rather than fragment arguments, so they
         * exist only on this instance and not on one the system recreates.
         */
        fun newInstance(listPosition: Int, onAddNewCallback: () -> Unit): AddGuestBottomSheet {
            return AddGuestBottomSheet().apply {
                this.listPosition = listPosition
                this.onAddNewCallback = onAddNewCallback
            }
        }
    }

    /**
     * Set only between onViewCreated and onDestroyView; every view access goes through ?. so late
     * events or clicks do nothing once the view is gone.
     */
    private var binding: GuestlistFragmentBinding? = null
    /**
     * Invoked only when the view model emits CloseEvent; set through setOnCloseCallback.
     */
    private var onEventCallback: (() -> Unit)? = null
    private var onAddNewCallback: (() -> Unit)? = null
    /**
     * Stays -1 unless newInstance sets it, and is read once when the lazy view model is first
     * created.
     */
    private var listPosition = -1
    /**
     * Koin builds the implementation on first access, passing the list position and this fragment
     * as parameters.
     */
    private val viewModel: AddGuestViewModel by viewModel<AddGuestViewModelImpl> {
        parametersOf(listPosition, this@AddGuestBottomSheet)
    }
    /**
     * Created once per fragment instance, so it outlives any view recreation and is reattached in
     * setupRecyclerView.
     */
    private val guestAdapter = ExpandableAdapter()

    fun setOnCloseCallback(callback: (() -> Unit)?) {
        onEventCallback = callback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance has none of the values or callbacks passed to newInstance, so it closes.
        if (savedInstanceState != null) dismiss()
        // The style must be set here, before the dialog is created, to take effect.
        setStyle(
            STYLE_NORMAL,
            R.style.GuestlistAddGuestTheme
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.guestlist_fragment, container, false)
    }

    override fun onDestroyView() {
        // Cleared before super so no view references outlive the view.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = GuestlistFragmentBinding.bind(view)
        // Listeners, adapter and header are wired before observing, and loadGuests runs last, so
        // the first emitted state finds every view ready.
        binding?.setupListeners(view)
        observeViewModel()
        viewModel.loadGuests()
    }

    private fun GuestlistFragmentBinding.setupListeners(view: View) {
        headerView.setOnStartActionClick { dismiss() }
        setupSelectAll()
        setupDoneButton()
        // With the default count of 0 this shows the plain title until the first guest list is
        // rendered.
        updateTitle()
        headerView.setOnEndActionClick {
            viewModel.onSaveClicked()
        }
        setupSearch()
        setupRecyclerView()
        setupErrorView()
        // skipCollapsed is false, so the sheet can reach a collapsed state; collapsing it is
        // treated like hiding it and closes the sheet.
        prepareBottomSheet(
            view,
            skipCollapsed = false,
            onCollapsed = { dismiss() },
            onHidden = { dismiss() }
        )
    }

    private fun GuestlistFragmentBinding.setupErrorView() {
        errorView.setup(viewModel, this@AddGuestBottomSheet)
    }

    private fun GuestlistFragmentBinding.setupRecyclerView() {
        guestRecycler.layoutManager = LinearLayoutManager(guestRecycler.context)
        guestRecycler.addItemDecoration(
            DividerItemDecoration(
                guestRecycler.context,
                DividerItemDecoration.VERTICAL
            )
        )
        guestRecycler.adapter = guestAdapter
        guestRecycler.hideKeyboardOnScroll()
    }

    private fun GuestlistFragmentBinding.setupSearch() {
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Each change forwards the whole current text, not just the edit; a null sequence
                // is ignored.
                if (s != null) viewModel.search(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                // no-op
            }
        })
    }

    private fun GuestlistFragmentBinding.setupDoneButton() {
        // The add-new callback runs before the sheet closes; if the sheet was built without
        // newInstance the callback is null and the sheet simply closes.
        button.setOnClickListener {
            onAddNewCallback?.invoke()
            dismiss()
        }
    }

    private fun GuestlistFragmentBinding.setupSelectAll() {
        checkView.setOnClickListener {
            // The view is toggled by hand: the new state is the inverse of the current one and is
            // shown before the view model is told. A later renderGuests may reset it through
            // updateSelectAllCheck.
            val isChecked = !checkView.isChecked()
            checkView.setChecked(isChecked)
            viewModel.selectAll(isChecked)
        }
    }

    /**
     * For count 3 the plural string is filled with 3; if the fragment has no context, it falls
     * back to the plain title.
     */
    private fun updateTitle(count: Int = 0) {
        binding?.headerView?.setTitle(
            if (count != 0) {
                context?.resources?.getQuantityString(
                    GuestlistPlurals.selected_guests,
                    count,
                    count
                ) ?: getString(GuestlistResourceIds.add_guests_title)
            } else {
                getString(GuestlistResourceIds.add_guests_title)
            }
        )
    }

    private fun observeViewModel() {
        // The fragment itself is the lifecycle owner here, so an emission can arrive while binding
        // is null; the binding?. blocks then skip the view updates.
        viewModel.viewState.observe(this, Observer { state ->
            binding?.apply {
                loadingView.visibleOrGone(state is ViewState.Loading)
                // SaveFailed is kept out of the full error view so the list stays visible;
                // showSaveError shows that case as a snackbar instead.
                errorView.visibleOrGone(
                    state is ViewState.Error && (state as ViewState.Error).error !is AddGuestError.SaveFailed
                )
            }
            // Content whose value is not an AddGuestEvent is ignored.
            when (state) {
                is ViewState.Content<*> -> {
                    (state.value as? AddGuestEvent)?.let { applyViewEvent(it) }
                }

                is ViewState.Error -> showSaveError(state.error)
                else -> Unit
            }
        })
    }

    private fun applyViewEvent(event: AddGuestEvent) {
        binding?.apply {
            // Any event reveals the bottom bar; nothing here hides it again.
            bottomBar.visible()
        }
        when (event) {
            is AddGuestEvent.GuestsEvent -> {
                handleGuestsEvent(event)
            }

            is AddGuestEvent.UpdateEvent -> {
                handleUpdateEvent(event)
            }

            is AddGuestEvent.ResultEvent -> {
                handleResultEvent(event)
            }

            is AddGuestEvent.CloseEvent -> {
                // The sheet does not dismiss itself here; closing is left to whoever set the close
                // callback.
                onEventCallback?.invoke()
            }
        }
    }

    private fun handleUpdateEvent(event: AddGuestEvent.UpdateEvent) {
        renderGuests(event.guests, event.performDiff)
    }

    private fun handleResultEvent(event: AddGuestEvent.ResultEvent) {
        // A result hides the empty-state, chip row and footer, then replaces the list. Unlike
        // renderGuests, it does not recompute the selection, the title or the checkbox.
        binding?.apply {
            contentLayout.gone()
            filterScroll.gone()
            footerLayout.gone()
        }
        guestAdapter.updateItems(event.guests, true)
    }

    private fun handleGuestsEvent(event: AddGuestEvent.GuestsEvent) {
        renderGuests(event.guests, true)
    }

    private fun showSaveError(error: Throwable) {
        // Other errors are ignored here; they only drive the error view in observeViewModel.
        if (error is AddGuestError.SaveFailed) {
            binding?.root?.customSnackbar(
                title = getString(GuestlistResourceIds.add_guests_error_saving),
                backgroundColor = ColorIds.snackbar_background,
                textColor = ColorIds.snackbar_text,
                action = null, iconRes = null, callback = null,
                duration = -1
            )?.show()
        }
    }

    /**
     * The selection is derived from the given groups on every call. Example: groups with 2 and 1
     * selected guests and totalCount 5 give 3 chips, a plural title for 3, save enabled and
     * select-all unchecked. If totalCount were 3, select-all would be checked.
     */
    private fun renderGuests(guests: List<AddGuestHeader>, diff: Boolean) {
        val selectedGuests = collectSelectedGuests(guests)
        updateSelectAllCheck(viewModel.totalCount(), selectedGuests.size)
        renderSelectedChips(selectedGuests)
        updateTitle(selectedGuests.size)
        binding?.apply {
            headerView.setEndActionEnabled(selectedGuests.isNotEmpty())
            // While searching, the footer, empty-state and chips are all hidden. Otherwise the
            // empty-state shows only when nothing is selected, and the chips only when something
            // is.
            footerLayout.visibleOrGone(!viewModel.isSearchActive())
            if (!viewModel.isSearchActive()) {
                contentLayout.visibleOrGone(selectedGuests.isEmpty())
                filterScroll.visibleOrGone(selectedGuests.isNotEmpty())
            } else {
                contentLayout.gone()
                filterScroll.gone()
            }
        }
        // When performDiff is false, the chips, title and checkbox are still refreshed, but the
        // adapter keeps its current items.
        if (diff) {
            guestAdapter.updateItems(guests, true)
        }
    }

    private fun collectSelectedGuests(guests: List<AddGuestHeader>): List<Guest> {
        val selectedGuests = arrayListOf<Guest>()
        // Every sub-item is cast to AddGuestItem, so any other type throws. Selected guests keep
        // group order, then item order.
        guests.forEach { group ->
            selectedGuests.addAll(group.subItems.filter { (it as AddGuestItem).guest.isSelected }
                .map { (it as AddGuestItem).guest })
        }
        return selectedGuests
    }

    private fun updateSelectAllCheck(allCount: Int, selectedCount: Int) {
        // The selectedCount > 0 check stops an empty list, where 0 equals 0, from showing as all
        // selected.
        binding?.checkView?.setChecked(selectedCount > 0 && selectedCount == allCount)
    }

    private fun renderSelectedChips(guests: List<Guest>) {
        binding?.chipGroup?.apply {
            // Chips are rebuilt from scratch on each render, so removed guests disappear and no
            // duplicates pile up.
            removeAllViews()
            guests.forEach { guest ->
                val chip = layoutInflater.inflate(R.layout.guestlist_chip, this, false) as Chip
                chip.text = guest.fullName
                // The guest id becomes the chip's view id.
                chip.id = guest.id
                chip.isClickable = false
                chip.isCheckedIconVisible = false
                chip.isChipIconVisible = false
                chip.isCloseIconVisible = true
                addView(chip)
                // Closing a chip only asks the view model to remove the guest. The chip row
                // changes when the next event is rendered.
                chip.setOnCloseIconClickListener {
                    viewModel.removeGuest(guest)
                }
            }
        }
    }
}
