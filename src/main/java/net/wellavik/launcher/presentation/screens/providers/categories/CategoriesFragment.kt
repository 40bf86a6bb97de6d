/*
 * Shows the provider categories in an expandable RecyclerView and passes all data and decisions to
 * a lazily built CategoriesPresenter, which calls back through the ProvidersSearchView methods
 * here. Navigation requests go to a ProvidersNavigation found in onAttach: either the host context
 * itself or the MainView's view model. A KeyboardPopupWindow created in onViewCreated reports
 * keyboard visibility and height. Those two values, with whether the search box is empty, pick one
 * of three ScrollMode bottom paddings. The base class's enter and exit events fire only while the
 * current deep-navigation fragment is a HubScreen showing its categories.
 */
package net.wellavik.launcher.presentation.screens.providers.categories

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.thoughtbot.expandablerecyclerview.listeners.GroupExpandCollapseListener
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import mx.com.wellavik.launcher.R
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotManager
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.databinding.CategoriesBinding
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.core.PageEventListener
import net.wellavik.launcher.presentation.core.ToolbarFragment
import net.wellavik.launcher.presentation.core.ToolbarHost
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.launcher.presentation.screens.main.MainView
import net.wellavik.launcher.presentation.screens.providers.ProvidersNavigation
import net.wellavik.launcher.presentation.screens.providers.ProvidersSearchView
import net.wellavik.launcher.presentation.screens.providers.ProvidersView
import net.wellavik.launcher.presentation.screens.providers.categories.adapter.CategoriesAdapter
import net.wellavik.launcher.presentation.screens.providers.categories.model.Category
import net.wellavik.launcher.presentation.screens.providers.hub.HubScreen
import net.wellavik.launcher.presentation.screens.webview.WebViewLocationHelper
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.launcher.utils.keyboard.KeyboardHeightListener
import net.wellavik.launcher.utils.keyboard.KeyboardPopupWindow
import net.wellavik.launcher.utils.keyboard.KeyboardVisibilityListener
import net.wellavik.planner.ui.views.connectionerror.ErrorStateAction
import org.koin.android.ext.android.inject

class CategoriesFragment : ToolbarFragment(), ProvidersSearchView, PageEventListener, KeyboardVisibilityListener {

    private val trackingUtils: TrackingService by inject()
    private val webViewManager: WebViewLocationHelper by inject()
    private val environment: UrlProvider by inject()
    private val dataUtils: UserDataStore by inject()
    private val chatManager: ChatbotUi by inject()
    private val legacyChatManager: ChatbotManager by inject()

    /**
     * The presenter is created on first access and receives chatScreen's value at that moment, so
     * a later change to chatScreen does not reach it. Every lifecycle call below goes to this one
     * instance.
     */
    private val errorState: ProvidersView by lazy {
        CategoriesPresenter(
            this,
            this.trackingUtils,
            this.webViewManager,
            this.chatScreen,
            this.environment,
            this.dataUtils,
            this.chatManager,
            this.legacyChatManager,
            this.utils,
        )
    }

    /**
     * Cleared in onDestroy, so every view access goes through safe calls and does nothing once it
     * is null.
     */
    private var binding: CategoriesBinding? = null
    private var autoCompleteView: InstantAutoComplete? = null
    private var callbacks: ProvidersNavigation? = null
    private var chatScreen: ChatView? = null

    private var adapter: CategoriesAdapter? = null
    private var keyboardHelper: KeyboardPopupWindow? = null
    /**
     * Last keyboard height reported by onVisibilityChanged; LARGE mode uses it as the list's
     * bottom padding.
     */
    private var keyboardHeight: Int = 0
    /**
     * Records the last mode applied by applyBottomPadding. It starts at NORMAL, so the first
     * NORMAL request changes nothing.
     */
    private var scrollMode: ScrollMode = ScrollMode.NORMAL
    private val deepNavigation: PlannerDeepNavigation by inject()

    fun isHubScreen(): Boolean {
        // Returns false when the current fragment is not a HubScreen or when there is no current
        // fragment.
        return (deepNavigation.currentFragment as? HubScreen)?.isCategoriesVisible() ?: false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Prefers the context itself and falls back to the MainView's view model. If neither
        // matches, callbacks stays null and every navigation call becomes a no-op.
        callbacks = context as? ProvidersNavigation ?: (context as? MainView)?.getMainScreenViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        val binding = CategoriesBinding.inflate(inflater, group, false)
        // container is the base-class field that setSearchState later passes to
        // showConnectionError.
        container = binding.root
        this.binding = binding
        // This must run after binding is assigned, because setupRecyclerView reads the list
        // through it.
        setupList()
        return this.binding?.root
    }

    override fun onDestroy() {
        unregisterKeyboardListener()
        binding = null
        errorState.onCleared()
        super.onDestroy()
    }

    override fun onPause() {
        errorState.hideProgress()
        errorState.setFavouriteSelected(false)
        triggerEventF()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The enter event is sent only when the host currently routes navigation to this fragment.
        if (toolbarHost?.getNavigationListener() == this) {
            triggerEventQ()
        }
        // This re-registers the observer on every resume. It does nothing until
        // setupKeyboardHelper has created the helper.
        registerKeyboardListener(this)
    }

    override fun onStart() {
        super.onStart()
        // With no favourites the presenter shows its empty state; otherwise it hides the keyboard.
        if (!errorState.hasFavourites()) {
            errorState.showEmptyState()
        } else {
            errorState.hideKeyboard()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupKeyboardHelper(view)
    }

    override fun setSearchQuery(query: String?) {
        // A null query is ignored; any other query, including an empty one, opens the vendors
        // screen.
        if (query != null) callbacks?.createVendorsFragment(query)
    }

    override fun showSearchHint(url: String) {
        val callbacks = callbacks

        // With navigationV2Enabled the web view opens in the current tab; otherwise it always
        // opens in tab index 1.
        if (utils.navigationV2Enabled) {
            callbacks?.createWebViewFragmentInNativePart(
                url,
                deepNavigation.getCurrentTab(),
            )
        } else {
            callbacks?.createWebViewFragmentInNativePart(
                url,
                1,
            )
        }
    }

    override fun onRefresh() {
        binding?.recyclerView?.smoothScrollToPosition(0)
    }

    fun triggerEventQ() {
        if (isHubScreen()) {
            onEnter()
        }
    }

    fun triggerEventF() {
        if (isHubScreen()) {
            onExit()
        }
    }

    /**
     * This only acts when the presenter also implements ErrorStateAction.
     */
    override fun onScreenShown() {
        (errorState as? ErrorStateAction)?.onRetryClick()
    }

    override fun onVisibilityChanged(visible: Boolean, applyAnimationOnTrackingData: Boolean) {
        errorState.setSearchEnabled(visible)
        // Rebinds the whole list, then fires the enter event if the hub is showing.
        adapter?.notifyDataSetChanged()
        triggerEventQ()
    }

    fun onTabReselected() {
        triggerEventF()
        refreshProviders()
    }

    fun onTabUnselected() {
        errorState.setFavouriteSelected(false)
        triggerEventF()
    }

    override fun onBack() {
        super.onBack()
        triggerEventF()
    }

    override fun applyFilters(category: String?, locationId: String?, regionId: String?, infoDate: String?) {
        callbacks?.let {
            // Kotlin's nullable equals returns false for null, so a null locationId takes the
            // filtered-vendors branch. Only the exact string "-9999" opens the destination-wedding
            // page. Null arguments become empty strings, and the fourth argument is always empty.
            if (!locationId.equals("-9999")) {
                it.createFilteredVendorsFragment(category.orEmpty(), regionId.orEmpty(), infoDate.orEmpty(), "", deepNavigation.getCurrentTab())
            } else {
                if (utils.navigationV2Enabled) {
                    it.createWebViewFragmentInNativePart("${environment.webUrl}/destination-wedding", deepNavigation.getCurrentTab())
                } else {
                    it.createWebViewFragmentInNativePart("${environment.webUrl}/destination-wedding", 1)
                }
            }
        }
    }

    override fun showResultsFor(searchValue: String?) {
    }

    override fun setSearchView(autoCompleteView: InstantAutoComplete?) {
        this.autoCompleteView = autoCompleteView
    }

    override fun setCategory(scrollMode: ScrollMode?) {
        // SMALL and NORMAL are applied only on a change of mode. LARGE is reapplied on every call
        // with the current keyboardHeight and then scrolls to the last row; for example, a height
        // of 800 gives 800 px of padding. A null mode does nothing.
        when (scrollMode) {
            ScrollMode.SMALL -> {
                if (this.scrollMode != ScrollMode.SMALL) {
                    applyBottomPadding(resources.getDimension(R.dimen.vendors_categories_padding_bottom_small).toInt(), ScrollMode.SMALL)
                }
            }
            ScrollMode.NORMAL -> {
                if (this.scrollMode != ScrollMode.NORMAL) applyBottomPadding(resources.getDimension(R.dimen.vendors_categories_padding_bottom_normal).toInt(), ScrollMode.NORMAL)
            }
            ScrollMode.LARGE -> {
                applyBottomPadding(keyboardHeight, ScrollMode.LARGE)
                scrollToLastItem()
            }
            else -> {}
        }
    }

    override fun getCategory(): ScrollMode {
        return scrollMode
    }

    override fun clearResults() {
        adapter?.clearItems()
    }

    override fun clearSearch() {
        (binding?.recyclerView?.layoutManager as? CategoriesLinearLayoutManager<*>)?.setStickyHeadersEnabled(true)
    }

    override fun hideProgress() {
        (binding?.recyclerView?.layoutManager as? CategoriesLinearLayoutManager<*>)?.setStickyHeadersEnabled(false)
    }

    override fun showRetry() {
        callbacks?.createFilteredVendorsFragment("", "", "", "", deepNavigation.getCurrentTab())
    }

    override fun hideLoading() {
        // The loading view's second margin is the app bar offset truncated to Int (56.7f gives
        // 56), or 0 when there is no host.
        toolbarHost?.let {
            showLoadingWithMargins(0, it.getAppBarOffset().toInt())
        } ?: showLoadingWithMargins(0, 0)
    }

    override fun hideContent() {
        // The adapter is created once and reused. The listener copies expand and collapse into
        // Category.isExpanded, and the cast throws if a group is not a Category.
        if (adapter == null) {
            adapter = CategoriesAdapter(errorState, utils.spotlightsCatalogEnabled).also {
                it.setOnGroupExpandCollapseListener(object : GroupExpandCollapseListener {
                    override fun onGroupCollapsed(group: ExpandableGroup<*>) {
                        (group as Category).isExpanded = false
                    }

                    override fun onGroupExpanded(group: ExpandableGroup<*>) {
                        (group as Category).isExpanded = true
                    }
                })
            }
        }

        // The first call attaches the adapter. Later calls refresh it and return to the top.
        // Without a list view, the presenter is told to hide its loading indicator instead.
        binding?.recyclerView?.let { binding ->
            if (binding.adapter == null) {
                binding.adapter = adapter
            } else {
                adapter?.notifyDataSetChanged()
                scrollToPosition(0)
            }
        } ?: errorState.setLoadingVisible(false)
    }

    override fun showContent() {
        resetToolbarTitle(toolbarHost?.getToolbar())
    }

    override fun setSearchState(visible: Boolean, trackingInfo: String) {
        toolbarHost?.getToolbar().let {
            // The cast throws if the presenter does not implement ErrorStateAction. The app bar
            // offset defaults to 0f without a host.
            showConnectionError(container, errorState as ErrorStateAction, visible, it, 0f, toolbarHost?.getAppBarOffset() ?: 0f, trackingInfo)
        }
    }

    override fun getLegacyChatManager(): ChatbotUi {
        return this.chatManager
    }

    override fun provideActivity(): Activity {
        return requireActivity()
    }

    override fun onEnter() = super<ToolbarFragment>.onEnter()

    override fun onExit() = super<ToolbarFragment>.onExit()

    override fun finishLoading() {
        // Calls the base hideLoading, not this class's override, which shows the loading view.
        super.hideLoading()
    }

    /** A search box has the focus: the list goes back to its top, where the box is. */
    override fun showErrorMessage() {
        scrollToPosition(0)
    }

    private fun setupList() {
        setupRecyclerView()
    }

    /**
     * Any earlier helper is released before a new one replaces it. Showing is posted to the view's
     * queue so it runs after the current pass, not inside onViewCreated.
     */
    fun setupKeyboardHelper(contentView: View?) {
        contentView?.run {
            keyboardHelper?.release()
            keyboardHelper = KeyboardPopupWindow(hostActivity)
            post { keyboardHelper?.show() }
        }
    }

    private fun applyBottomPadding(paddingBottom: Int, scrollMode: ScrollMode) {
        binding?.run {
            // Sets only the bottom padding and resets the other three sides to 0. The mode is
            // recorded even when there is no binding.
            recyclerView.setPadding(0, 0, 0, paddingBottom)
        }
        this.scrollMode = scrollMode
    }

    private fun setupRecyclerView() {
        binding?.recyclerView?.run {
            setHasFixedSize(true)
            layoutManager = CategoriesLinearLayoutManager<CategoriesAdapter>(hostActivity)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Any user drag marks the presenter's favourite flag as selected.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        errorState.setFavouriteSelected(true)
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Outside the United Kingdom, the list's vertical scroll offset in pixels
                    // drives the toolbar's page index.
                    if (!utils.isUnitedKingdom) {
                        val scrollY = recyclerView.computeVerticalScrollOffset()
                        toolbarHost?.setPageIndex(scrollY)
                    }
                }
            })
        }
    }

    private fun isSearchEmpty(): Boolean {
        // A missing view or missing text counts as empty.
        return autoCompleteView?.text?.toString()?.isEmpty() ?: true
    }

    /**
     * With text in the box, the mode is NORMAL and the field is cleared only when a helper exists,
     * the keyboard is hidden and no dropdown shows; otherwise it is LARGE, and that includes
     * having no helper. With an empty box, the mode is SMALL when the keyboard is visible, and
     * NORMAL with a cleared field otherwise. For example, "flor" with the keyboard up gives LARGE.
     */
    fun updateScrollMode() {
        //compute scroll mode
        if (!isSearchEmpty()) {
            if (keyboardHelper != null && !keyboardHelper!!.isKeyboardVisible() && autoCompleteView?.isPopupShowing == false) {
                setCategory(ScrollMode.NORMAL)
                clearSearchField()
            } else {
                setCategory(ScrollMode.LARGE)
            }
        } else {
            if (keyboardHelper?.isKeyboardVisible() == true) {
                setCategory(ScrollMode.SMALL)
            } else {
                setCategory(ScrollMode.NORMAL)
                clearSearchField()
            }
        }
    }

    private fun scrollFirstItemToTop() {
        (binding?.recyclerView?.findViewHolderForAdapterPosition(0) as? CategoriesAdapter.HeaderViewHolder)?.header?.showTopSearch()
    }

    private fun clearSearchField() {
        autoCompleteView?.let {
            // The cast selects the CharSequence overload of setText.
            it.setText(null as CharSequence?)
            it.clearFocus()
            it.dismissDropDown()
        }
    }

    private fun refreshProviders() {
        (errorState).scrollToTop()
        scrollFirstItemToTop()
    }

    fun scrollToLastItem() {
        adapter?.let {
            scrollToPosition(it.itemCount - 1)
        }
    }

    private fun scrollToPosition(position: Int) {
        binding?.recyclerView?.let { recyclerView ->
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                // An offset of 0 pins the target row to the top edge, while plain scrollToPosition
                // only scrolls as far as needed.
                layoutManager.scrollToPositionWithOffset(position, 0)
            } else {
                recyclerView.scrollToPosition(position)
            }
        }
    }

    fun registerKeyboardListener(observer: KeyboardVisibilityListener?) {
        observer?.let {
            // A null observer leaves the helper unchanged.
            keyboardHelper?.setObserver(observer)
        }
    }

    fun unregisterKeyboardListener() {
        keyboardHelper?.release()
    }

    override fun onRetry() {
        super.onRetry()
        errorState.dismissDialog()
        triggerEventQ()
    }

    override fun onVisibilityChanged(visible: Boolean, screenHeight: Int, height: Int) {
        // The height is stored before updateScrollMode so that LARGE padding uses the new value. A
        // host that implements KeyboardHeightListener hears the height too.
        this.keyboardHeight = height
        (toolbarHost as? KeyboardHeightListener)?.onHeightChanged(height)
        updateScrollMode()
    }

    companion object {

        fun newInstance(host: ToolbarHost?, chatScreen: ChatView?): CategoriesFragment {
            // Both fields are set right after construction, before any lifecycle call, so the lazy
            // presenter sees this chatScreen.
            return CategoriesFragment().also {
                it.toolbarHost = host
                it.chatScreen = chatScreen
            }
        }
    }

    enum class ScrollMode {
        SMALL, NORMAL, LARGE
    }
}
