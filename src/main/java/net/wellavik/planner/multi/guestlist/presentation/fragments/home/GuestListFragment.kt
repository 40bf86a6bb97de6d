/*
 * Shows the guest list tab and sends each tap to a sheet, a dialog or a pushed screen.
 * onViewCreated binds the header, the add button and the list, sends guest and group taps to the
 * manage guest dialog, observes GuestListViewModel.state and calls load. render turns Loaded into
 * the list and EmailConfirmed into the chosen message flow. The list holds the events row, an
 * optional banner and message row, then the groups. Most sheets call viewModel.load() when they
 * finish, so the list is rebuilt afterwards.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.libraries.android.classes.DialogButton
import net.wellavik.libraries.android.extensions.buildAlertDialog
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.lib_tracking.utils.DebugInfoFormatter
import net.wellavik.navigation_structure.interfaces.NavigationTarget
import net.wellavik.planner.lib.legacy.LegacyFeatureFlag
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.ButtonSheetBinding
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.GuestListAdapter
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.GuestEventsItem
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.MessageGuestsButtonItem
import net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.bridges.parent.PendingGuestsBannerItem
import net.wellavik.planner.multi.guestlist.presentation.commons.model.AddGuestOption
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.fragments.contacts.ImportContactsDialogFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.EventDetailFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.EventFormBottomSheet
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.dialogs.AddGuestChoiceSheet
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.dialogs.AddGuestOptionSheet
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.dialogs.InvitationOptionsDialog
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.dialogs.PendingGuestsSheet
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.model.GuestListNavigator
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.model.GuestListState
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.viewmodel.GuestListViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.ManageGuestDialogFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.RsvpEditOnlineInvitationsFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.RsvpRequestFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The guest list, a screen of the main tabs: the events (a tap opens the event, the last item adds
 * one), the pending guests' banner, the row that messages the guests (RSVP requests or the online
 * invitation, once the couple's email is confirmed), and the guests by group (a tap on a guest
 * manages it). The button adds guests by hand, from the contacts or by sharing the list's link.
 */
class GuestListFragment : Fragment(), NavigationTarget {

    companion object {
        /**
         * onTitleChanged gets the screen's title; with showNavigationIcon the header's start action
         * goes back.
         */
        fun newInstance(
            userId: String?,
            navigator: GuestListNavigator?,
            legacyInfoProvider: LegacyFeatureFlag,
            onTitleChanged: ((String) -> Unit)?,
            showNavigationIcon: Boolean
        ) = GuestListFragment().apply {
            this.userId = userId
            // A null navigator falls back to Root.
            this.navigator = navigator ?: GuestListNavigator.Root
            this.legacyInfoProvider = legacyInfoProvider
            this.onTitleChanged = onTitleChanged
            this.showNavigationIcon = showNavigationIcon
        }
    }

    private var userId: String? = null
    private var navigator: GuestListNavigator = GuestListNavigator.Root
    private var legacyInfoProvider: LegacyFeatureFlag? = null
    private var onTitleChanged: ((String) -> Unit)? = null
    private var showNavigationIcon = false
    /**
     * Keeps the onboarding sheet to once per fragment instance, although show runs after every
     * load.
     */
    private var onboardingShown = false

    private var binding: ButtonSheetBinding? = null
    private val viewModel: GuestListViewModel by viewModel()
    private val navigation: PlannerDeepNavigation by inject()
    /**
     * The adapter lives as long as the fragment and is attached again to each new list.
     */
    private val adapter = GuestListAdapter(multiSelectEnabled = false)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.guest_list_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = getString(R.string.guestlist_title)
        binding = ButtonSheetBinding.bind(view).apply {
            header.setTitle(title)
            header.setEndActionText(null)
            // The start action goes back only when showNavigationIcon was set, and otherwise a tap
            // does nothing.
            header.setOnStartActionClick { if (showNavigationIcon) navigation.goBack() }
            button.text = getString(R.string.guestlist_add_guest)
            button.setOnClickListener { showAddGuestOptions() }
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = adapter
            connectionError.setup(viewModel, viewLifecycleOwner)
        }
        // The caller gets the title again each time the view is created.
        onTitleChanged?.invoke(title)
        // A tap on a guest opens the manage dialog for that guest, and a null id is ignored.
        adapter.onGuestMoveListener = { _, guestId -> guestId?.let { manageGuest(guestId = it) } }
        // A group's action opens the manage dialog with that group and no guest id.
        viewModel.onGroupAction = { groupId -> manageGuest(groupId = groupId) }
        viewModel.state.observe(viewLifecycleOwner) { render(it) }
        // Loading is posted through state, and render draws each result.
        viewModel.load()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun render(state: ViewState) {
        // render returns early once the view is destroyed, since the binding is then null.
        val binding = binding ?: return
        binding.loading.visibleOrGone(state is ViewState.Loading)
        binding.connectionError.hideError()
        when (state) {
            is ViewState.Content<*> -> when (val value = state.value) {
                is GuestListState.Loaded -> show(value)
                is GuestListState.EmailConfirmed -> value.messageOption?.let { openMessageOption(it, value.isConfirmed) }
                else -> Unit
            }
            is ViewState.Error -> {
                // The first flag passed to describe is the opposite of isNoInternet.
                val isNoInternet = state.error is ErrorResponse.NoInternet
                binding.connectionError.showError(isNoInternet, DebugInfoFormatter().describe(!isNoInternet, "GuestListFragment", ""))
            }
            else -> Unit
        }
    }

    private fun show(loaded: GuestListState.Loaded) {
        // Loaded carries only the groups. Everything above them comes from the cached response,
        // and without it the list is not touched.
        val response = viewModel.response ?: return
        val items = mutableListOf<IFlexible<*>>(GuestEventsItem(viewModel.events) { eventId -> openEvent(eventId) })
        // For example, no banner or a pendingNumber of 0 adds nothing, while 3 adds the banner
        // that opens the pending guests.
        response.pendingGuestsBanner?.takeIf { it.pendingNumber > 0 }?.let { banner ->
            items.add(PendingGuestsBannerItem(banner) { openPendingGuests() })
        }
        // The message row appears only when there is at least one guest.
        if (response.guestList.isNotEmpty()) items.add(MessageGuestsButtonItem { showMessageOptions() })
        items.addAll(loaded.groupList)
        adapter.updateItems(items, false)
        adapter.expandAll()
        // The flag is set before the sheet is shown, so a reload that lands while the sheet is
        // open does not stack a second one.
        if (response.showOnboarding && !onboardingShown) {
            onboardingShown = true
            AddGuestChoiceSheet.create { onAddGuestOption(it) }.show(childFragmentManager, AddGuestChoiceSheet::class.java.simpleName)
        }
    }

    private fun showAddGuestOptions() {
        // Passes the current guest count, which is null before the first load. The second callback
        // argument is not used.
        AddGuestOptionSheet.create(viewModel.response?.guestList?.size) { option, _ -> onAddGuestOption(option) }
            .show(childFragmentManager, AddGuestOptionSheet::class.java.simpleName)
    }

    private fun onAddGuestOption(option: AddGuestOption) {
        when (option) {
            // Adding by hand opens the manage dialog with neither a guest nor a group.
            AddGuestOption.MANUALLY -> manageGuest()
            // A successful import does nothing by itself, and the list reloads through the refresh
            // callback.
            AddGuestOption.IMPORT_CONTACT -> ImportContactsDialogFragment.newInstance(
                viewModel.response?.guestList?.size,
                onContactsImportedSuccess = {},
                onRefreshCallback = { viewModel.load() }
            ).show(childFragmentManager, ImportContactsDialogFragment::class.java.simpleName)
            // With no share URL this option does nothing. Otherwise the link goes into a
            // plain-text send intent shown through a chooser.
            AddGuestOption.SEND_LINK -> viewModel.response?.shareUrl?.let { url ->
                val share = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, getString(R.string.guestlist_share_link, url))
                startActivity(Intent.createChooser(share, getString(R.string.guestlist_send_link)))
            }
        }
    }

    private fun showMessageOptions() {
        // The choice opens nothing directly: it asks the view model to check the email, and the
        // answer returns through render as EmailConfirmed.
        InvitationOptionsDialog.create().apply { onMessageOptionSelected = { viewModel.checkEmailConfirmation(it) } }
            .show(childFragmentManager, InvitationOptionsDialog::class.java.simpleName)
    }

    private fun openMessageOption(option: MessageOptions, emailConfirmed: Boolean) {
        // The list reloads first, whatever branch follows.
        viewModel.load()
        when {
            // When the email is not confirmed only an alert is shown, and its button just
            // dismisses it.
            !emailConfirmed -> context?.buildAlertDialog(
                R.string.guestlist_confirm_email,
                buttonPositive = DialogButton(R.string.guest_list_rsvp_dialog_accept) { dialog, _ -> dialog.dismiss() }
            )?.show()
            // Confirming the RSVP request opens the add guest options.
            option == MessageOptions.REQUEST_RSVP -> RsvpRequestFragment.create(option, onConfirmClick = { showAddGuestOptions() })
                .show(childFragmentManager, RsvpRequestFragment::class.java.simpleName)
            else -> RsvpEditOnlineInvitationsFragment.create(onDone = { viewModel.load() }, legacyUser = legacyInfoProvider)
                .show(childFragmentManager, RsvpEditOnlineInvitationsFragment::class.java.simpleName)
        }
    }

    private fun manageGuest(guestId: Int? = null, groupId: Int? = null) {
        // Closing the dialog reloads the list, whether it added, edited or changed nothing.
        ManageGuestDialogFragment.create(guestId = guestId, groupId = groupId, onDismiss = { viewModel.load() })
            .show(childFragmentManager, ManageGuestDialogFragment::class.java.simpleName)
    }

    private fun openPendingGuests() {
        // The sheet's callback reloads the list so the banner's count follows.
        PendingGuestsSheet.create { viewModel.load() }.show(childFragmentManager, PendingGuestsSheet::class.java.simpleName)
    }

    /** An event's id opens it; null adds an event. */
    private fun openEvent(eventId: Int?) {
        // The events row passes null for its add item, which opens the form for a new event.
        if (eventId == null) {
            EventFormBottomSheet.create(null).apply { onCompleted = { viewModel.load() } }
                .show(childFragmentManager, EventFormBottomSheet::class.java.simpleName)
        } else {
            // The detail screen's onChanged reloads this list when its event was edited or
            // removed.
            navigation.push(EventDetailFragment.newInstance(eventId) { viewModel.load() }, "eventDetailFragment")
        }
    }
}
