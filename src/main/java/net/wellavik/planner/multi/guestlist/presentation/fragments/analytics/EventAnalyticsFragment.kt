/*
 * Shows one event's analytics. The view model is created with the event id from the fragment's
 * arguments, its state LiveData is observed with the view's lifecycle, and each state is rendered
 * into the header and three sections. The adapters are fields and outlive the view, so they are
 * reattached on each onViewCreated, while the binding lives only between onViewCreated and
 * onDestroyView. The settings sheet reloads the figures after it completes and leaves the screen
 * when the event is removed.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.lib_tracking.utils.DebugInfoFormatter
import net.wellavik.navigation_structure.interfaces.NavigationTarget
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.GuestListAnalyticsBinding
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters.GroupAttendanceAdapter
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters.MenuAdapter
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.adapters.StatsAdapter
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model.EventAnalytics
import net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.viewmodel.EventAnalyticsViewModel
import net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.EventFormBottomSheet
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * An event's analytics: its figures in the header (close goes back, settings edits the event), the
 * guests attending by group, by menu, and the other counts.
 */
class EventAnalyticsFragment : Fragment(), NavigationTarget {

    companion object {
        /** The event id is kept in the arguments, so a screen the system recreates keeps its event. */
        fun newInstance(eventId: Int) = EventAnalyticsFragment().apply { arguments = bundleOf("eventId" to eventId) }
    }

    /**
     * Bundle.getInt returns 0 when the key is missing, and a fragment without arguments also
     * yields 0.
     */
    private val eventId get() = arguments?.getInt("eventId") ?: 0
    private var binding: GuestListAnalyticsBinding? = null
    /**
     * Koin creates the view model lazily on first use; parametersOf(eventId) matters only then,
     * because later accesses get the kept instance.
     */
    private val viewModel: EventAnalyticsViewModel by viewModel { parametersOf(eventId) }
    private val navigation: PlannerDeepNavigation by inject()
    private val groupsAdapter = GroupAttendanceAdapter()
    private val menusAdapter = MenuAdapter()
    private val statsAdapter = StatsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.guest_list_analytics, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = GuestListAnalyticsBinding.bind(view).apply {
            headerView.onCloseClick = { navigation.goBack() }
            headerView.onSettingsClick = {
                EventFormBottomSheet.create(eventId).apply {
                    // After the sheet completes, the figures are fetched again, so the sheet's
                    // changes show here.
                    onCompleted = { viewModel.load() }
                    onEventRemoved = { navigation.goBack() }
                }.show(childFragmentManager, EventFormBottomSheet::class.java.simpleName)
            }
            firstSection.title = getString(R.string.guestlist_analytics_groups)
            firstSection.layoutManager = LinearLayoutManager(context)
            firstSection.adapter = groupsAdapter
            secondSection.title = getString(R.string.guestlist_analytics_menus)
            secondSection.layoutManager = LinearLayoutManager(context)
            secondSection.adapter = menusAdapter
            thirdSection.title = getString(R.string.guestlist_analytics_stats)
            thirdSection.layoutManager = LinearLayoutManager(context)
            thirdSection.adapter = statsAdapter
            // The error view gets the view model as its ConnectionErrorViewModel, whose onRetry
            // calls load.
            errorView.setup(viewModel, viewLifecycleOwner)
        }
        // Observing with viewLifecycleOwner drops the observer together with the view, so a
        // recreated view does not get a second observer.
        viewModel.state.observe(viewLifecycleOwner) { render(it) }
        // Loads on every view creation, so coming back to this screen fetches fresh figures.
        viewModel.load()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun render(state: ViewState) {
        // States that arrive after onDestroyView are dropped.
        val binding = binding ?: return
        binding.loadingView.visibleOrGone(state is ViewState.Loading)
        // The error is hidden on every state and shown again only for Error, so Loading or Content
        // clears a previous failure.
        binding.errorView.hideError()
        when (state) {
            is ViewState.Content<*> -> (state.value as? EventAnalytics)?.let { analytics ->
                with(binding.headerView) {
                    eventTitle = analytics.title
                    eventIconUrl = analytics.iconUrl
                    attendingGuestCount = analytics.attendingGuestCount
                    declinedGuestCount = analytics.declinedGuestCount
                    guestCount = analytics.guestCount
                }
                groupsAdapter.replaceItems(analytics.groups)
                menusAdapter.replaceItems(analytics.menus)
                // The menu section is hidden when the event has no menus; the groups and stats
                // sections are never hidden here.
                binding.secondSection.visibleOrGone(analytics.menus.isNotEmpty())
                statsAdapter.replaceItems(analytics.stats)
            }
            is ViewState.Error -> {
                // Only a lost connection is marked as such to the error view; for any other error,
                // the formatter is called with the opposite flag.
                val isNoInternet = state.error is ErrorResponse.NoInternet
                binding.errorView.showError(isNoInternet, DebugInfoFormatter().describe(!isNoInternet, "EventAnalyticsFragment", ""))
            }
            else -> Unit
        }
    }
}
