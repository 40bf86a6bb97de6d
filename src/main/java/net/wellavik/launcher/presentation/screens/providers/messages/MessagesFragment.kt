/*
 * Shows a vertical list of message entries whose data lives in a presenter created in
 * onCreateView. The layout is inflated first; onViewCreated then builds the adapter over that
 * presenter and asks it to load, but only for a logged-in user. The presenter calls back through
 * the ProvidersStateView methods here, and each one does what its body says rather than what its
 * name says: showEmpty makes the list visible, hideContent redraws it, and hideLoading calls
 * showLoadingWithMargins. The toolbar host is assigned only through createInstance.
 */
package net.wellavik.launcher.presentation.screens.providers.messages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.presentation.core.PageEventListener
import net.wellavik.launcher.presentation.core.ToolbarFragment
import net.wellavik.launcher.presentation.core.ToolbarHost
import net.wellavik.launcher.presentation.screens.providers.MessagesView
import net.wellavik.launcher.presentation.screens.providers.ProvidersStateView
import net.wellavik.launcher.presentation.screens.providers.messages.adapter.MessagesAdapter
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.planner.ui.views.connectionerror.ErrorStateAction
import org.koin.android.ext.android.get

class MessagesFragment : ToolbarFragment(), PageEventListener, ProvidersStateView {

    /**
     * Looked up on each access, so it is null before the view exists and after it is destroyed,
     * which is why every use goes through a safe call.
     */
    private val recyclerView: RecyclerView?
        get() = view?.findViewById(R.id.recyclerView)

    /**
     * Assigned in onCreateView; setupRecyclerView passes it to the adapter, so the adapter must be
     * built after onCreateView has run.
     */
    var presenter: MessagesView? = null
    private var messagesAdapter: MessagesAdapter? = null

    /**
     * Created the first time showNoResults needs it and reused on later calls.
     */
    private var messagesPopup: MessagesPopupView? = null

    private val trackingUtils by lazy { get<TrackingService>() }
    private val sessionUtils by lazy { get<UserDataStore>() }

    override fun showEmpty() {
        recyclerView?.visibility = VISIBLE
    }

    override fun hideList() {
        recyclerView?.visibility = INVISIBLE
    }

    /**
     * Builds a new adapter on every call and attaches it, so calling this again replaces the
     * earlier adapter.
     */
    fun setupRecyclerView() {
        messagesAdapter = MessagesAdapter(
            presenter
        )
        recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false)
            if (!utils.isUnitedKingdom) {
                // Report the scroll offset so the host can react to it
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Sends the accumulated vertical offset rather than the per-event dy, so a
                        // scroll of 300 in steps of 100 reports 300 on the last event.
                        val offset = recyclerView.computeVerticalScrollOffset()
                        toolbarHost?.setPageIndex(offset)
                    }
                })
            }

            adapter = messagesAdapter
        }
    }

    /**
     * showEmptyMessages in the presenter drops its current list and then fetches again.
     */
    override fun reloadMessages() {
        presenter?.showEmptyMessages()
    }

    fun setupContent() {
        setupRecyclerView()
    }

    override fun showContent() {
        resetToolbarTitle(toolbarHost?.getToolbar())
    }

    override fun hideLoading() {
        // Passes 0 and the app bar offset truncated to Int, so an offset of 56.7f gives 56 and a
        // missing host or offset gives 0.
        showLoadingWithMargins(0, toolbarHost?.getAppBarOffset()?.toInt() ?: 0)
    }

    override fun setSearchState(isOffline: Boolean, trackingInfo: String) {
        // Requires presenter to be set and to implement ErrorStateAction, as MessagesPresenter
        // does; otherwise the cast throws.
        showConnectionError(this.container, presenter as ErrorStateAction, isOffline, toolbarHost?.getToolbar(), rooffset = 0f, halfScreen = toolbarHost?.getAppBarOffset() ?: 0f, trackingInfo = trackingInfo)
    }

    override fun hideContent() {
        // Only tells the adapter that its data changed, so the adapter redraws from the
        // presenter's current list.
        messagesAdapter?.notifyDataSetChanged()
    }

    override fun showNoResults() {
        hostActivity?.let {
            // Without a host activity nothing is shown; otherwise one popup is bound to the
            // container and shown again on later calls.
            if (messagesPopup == null) messagesPopup = MessagesPopupView(it, container = container)
            messagesPopup?.show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_vendors_messages, container, false)
        root?.let {
            this.container = it.findViewById(R.id.rootView)
            // The two flags become isSingleEvent and isLocalized in the presenter, which decide
            // how showMessageError publishes a link.
            presenter = MessagesPresenter(this, trackingUtils, utils.breakerLegacyNavigationEnabled, utils.navigationV2Enabled)
        }

        return root
    }

    override fun onDestroy() {
        presenter?.onCleared()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupContent()

        // A logged-out user gets no load here; the list stays empty until reloadMessages runs, for
        // example when visibility changes.
        if (sessionUtils.user.isLogged()) presenter?.showContent()
    }

    override fun hideSearchError() {
        hostActivity?.let {
            messagesPopup?.run {
                // Does nothing if the popup was never created or is already hidden.
                if (visibility == VISIBLE) hide()
            }
        }
    }

    override fun onRefresh() {
        // Refresh only scrolls back to the top and does not fetch again.
        recyclerView?.smoothScrollToPosition(0)
    }

    override fun onVisibilityChanged(visible: Boolean, forceScroll: Boolean) {
        // Any visibility change, whether shown or hidden, triggers a reload, and both parameters
        // are ignored.
        reloadMessages()
    }

    override fun setSearchResult(hasPendingMessages: Boolean, pendingTitle: String?, pendingLink: String?) {
        toolbarHost?.setPendingMessages(hasPendingMessages, pendingTitle, pendingLink)
    }

    /**
     * Each of these three callbacks delegates explicitly to the ToolbarFragment version.
     */
    override fun onEnter() = super<ToolbarFragment>.onEnter()

    override fun onExit() = super<ToolbarFragment>.onExit()

    override fun onBack() = super<ToolbarFragment>.onBack()

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {
        /**
         * toolbarHost is set only here, so an instance created any other way, including by the
         * system when it restores state, has a null host, and the toolbar calls do nothing.
         */
        fun createInstance(parent: ToolbarHost): MessagesFragment {
            return MessagesFragment().apply {
                toolbarHost = parent
            }
        }
    }
}
