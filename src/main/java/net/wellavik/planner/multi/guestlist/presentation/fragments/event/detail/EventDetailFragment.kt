/*
 * Shows one event's guests and sends its taps to sheets and screens. onViewCreated binds the
 * header and the list, hooks up the guest taps and the sections' "add guests" action, observes
 * EventDetailViewModelImpl.viewState and then asks for the detail. Each state goes through render,
 * which rebuilds the list from the header card, the tabs and the sections. The edit, add guests
 * and manage guest sheets all end in viewModel.refresh(). Those that change the event also call
 * onChanged, so the screen below can reload.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.lib_tracking.utils.DebugInfoFormatter
import net.wellavik.navigation_structure.interfaces.NavigationTarget
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.SheetListBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.GuestListAdapter
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.EventDetailHeaderItem
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.EventTabsItem
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.GuestGroupItem
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.EventAnalyticsFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.viewmodel.EventDetailViewModelImpl
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.EventFormBottomSheet
import net.wellavik.planner.multi.guestlist.presentation.fragments.addguest.AddGuestBottomSheet
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.ManageGuestDialogFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * An event: the card with its figures (a tap opens its analytics), the tabs that sort its guests by
 * group, list or table, and the guests with their attendance (a tap manages the guest within the
 * event). The header goes back, and its action edits the event. onChanged runs when the event was
 * edited or removed.
 */
class EventDetailFragment : Fragment(), NavigationTarget {

    companion object {
        /** The event id is kept in the arguments, so a screen the system recreates keeps its event. */
        fun newInstance(eventId: Int, onChanged: () -> Unit = {}) = EventDetailFragment().apply {
            arguments = bundleOf("eventId" to eventId)
            this.onChanged = onChanged
        }
    }

    /**
     * Reads the id back from the arguments, so it is 0 when there are no arguments.
     */
    private val eventId get() = arguments?.getInt("eventId") ?: 0
    private var onChanged: () -> Unit = {}
    private var binding: SheetListBinding? = null
    /**
     * The view model is built lazily on first access in onViewCreated, with eventId as its
     * constructor parameter. It is scoped to the fragment, so it outlives a recreated view.
     */
    private val viewModel: EventDetailViewModelImpl by viewModel { parametersOf(eventId) }
    private val navigation: PlannerDeepNavigation by inject()
    /**
     * The adapter lives as long as the fragment and is attached again to each new list in
     * onViewCreated.
     */
    private val adapter = GuestListAdapter(multiSelectEnabled = false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.guest_list_event_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = SheetListBinding.bind(view).apply {
            header.setEndActionText(getString(R.string.guestlist_edit))
            // The start action only goes back, and the end action opens the event form for this
            // event.
            header.setOnStartActionClick { navigation.goBack() }
            header.setOnEndActionClick { editEvent() }
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = adapter
            // The error view is bound to the view model, whose onRetry reloads the detail.
            connectionError.setup(viewModel, viewLifecycleOwner)
        }
        // A tap on a guest row opens the dialog that manages that guest within this event, and a
        // null guest id is ignored. Closing the dialog reloads the detail so the guest's new
        // status shows.
        adapter.onGuestMoveListener = { _, guestId ->
            guestId?.let {
                ManageGuestDialogFragment.create(guestId = it, eventId = eventId, onDismiss = { viewModel.refresh() })
                    .show(childFragmentManager, ManageGuestDialogFragment::class.java.simpleName)
            }
        }
        // This is set before getDetail because showGuests reads onGroupAction while it builds the
        // sections. Sections built before it is set have no "add guests" row. The group id the
        // action receives is not used here.
        viewModel.onGroupAction = { addGuests() }
        viewModel.viewState.observe(viewLifecycleOwner) { render(it) }
        // Loading is posted at once, and the sections arrive through the observer above.
        viewModel.getDetail()
    }

    override fun onDestroyView() {
        // render returns early once this is null, so late states never reach views that were
        // destroyed.
        binding = null
        super.onDestroyView()
    }

    private fun render(state: ViewState) {
        val binding = binding ?: return
        // The spinner is visible only while the state is Loading and is hidden for every other
        // state.
        binding.loading.visibleOrGone(state is ViewState.Loading)
        // The error view is hidden on every state and shown again only by an Error.
        binding.connectionError.hideError()
        when (state) {
            is ViewState.Content<*> -> {
                // Content carries only the sections. The title and the header card come from the
                // cached response, which the view model stores just before it posts the sections.
                val detail = viewModel.response ?: return
                binding.header.setTitle(detail.title)
                val items = mutableListOf<IFlexible<*>>(
                    EventDetailHeaderItem(detail.header) { openAnalytics() },
                    EventTabsItem(viewModel.viewTypes, viewModel.selectedViewType) { viewModel.selectViewType(it) }
                )
                (state.value as? List<*>)?.filterIsInstance<GuestGroupItem>()?.let { items.addAll(it) }
                // Header card, tabs and sections are replaced together, and expandAll then opens
                // every section.
                adapter.updateItems(items, false)
                adapter.expandAll()
            }
            is ViewState.Error -> {
                // The first flag passed to describe is the opposite of isNoInternet.
                val isNoInternet = state.error is ErrorResponse.NoInternet
                binding.connectionError.showError(isNoInternet, DebugInfoFormatter().describe(!isNoInternet, "EventDetailFragment", ""))
            }
            else -> Unit
        }
    }

    private fun editEvent() {
        // In both callbacks the qualified this@EventDetailFragment reaches the fragment's
        // onChanged from inside the sheet's apply block.
        EventFormBottomSheet.create(eventId).apply {
            // After a save the detail is reloaded here and the caller is told, so both screens
            // show the new title and settings.
            onCompleted = {
                viewModel.refresh()
                this@EventDetailFragment.onChanged()
            }
            // After a removal there is nothing left to show, so the caller is told and this screen
            // goes back.
            onEventRemoved = {
                this@EventDetailFragment.onChanged()
                navigation.goBack()
            }
        }.show(childFragmentManager, EventFormBottomSheet::class.java.simpleName)
    }

    /** Guests of the list join the event; "new guest" adds one to the list and the event. */
    private fun addGuests() {
        // The lambda is the sheet's "new guest" choice. It opens the manage dialog with only the
        // event id and no guest id, and closing that dialog reloads the detail.
        val sheet = AddGuestBottomSheet.newInstance(eventId) {
            ManageGuestDialogFragment.create(eventId = eventId, onDismiss = { viewModel.refresh() })
                .show(childFragmentManager, ManageGuestDialogFragment::class.java.simpleName)
        }
        // Closing dismisses the sheet from here, then reloads the detail and tells the caller,
        // since guests may have joined the event.
        sheet.setOnCloseCallback {
            sheet.dismiss()
            viewModel.refresh()
            onChanged()
        }
        sheet.show(childFragmentManager, AddGuestBottomSheet::class.java.simpleName)
    }

    private fun openAnalytics() {
        // The analytics screen is pushed onto the navigation stack under a fixed tag and gets the
        // same event id.
        navigation.push(EventAnalyticsFragment.newInstance(eventId), "eventAnalyticsFragment")
    }
}
