/*
 * Hosts one vendors list whose presenter is built lazily from the fields that newInstance sets,
 * then forwards almost every VendorsView2 and ProvidersSectionView call to that presenter. The
 * presenter loads pages and answers the list's questions; this fragment rebinds the adapter when
 * told and sends navigation out through ProvidersNavigation. Creating the view starts the first
 * load, onResume and onDestroy pass the lifecycle on, and saveVendor links the adapter's heart to
 * the favourites call.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import mx.com.wellavik.launcher.R
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.core.ToolbarFragment
import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.launcher.presentation.screens.main.MainView
import net.wellavik.launcher.presentation.screens.providers.ProvidersNavigation
import net.wellavik.launcher.presentation.screens.providers.ProvidersSectionView
import net.wellavik.launcher.presentation.screens.providers.VendorsView
import net.wellavik.launcher.presentation.screens.providers.VendorsView2
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.vendors.adapter.VendorsRecyclerAdapter
import net.wellavik.launcher.presentation.screens.providers.vendors.models.DirectoryVendorMetadata
import net.wellavik.launcher.presentation.screens.webview.WebViewLocationHelper
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.launcher.utils.WebUtils
import org.koin.android.ext.android.inject

/**
 * A vendors list: the vendors of a category (group and sector) in the chosen city, of a search
 * by name, or of a directory link, page after page, with the city search, the spotlights and the
 * suggestions in its header. A tap opens the vendor's page; the heart saves it to favourites; the
 * filters button opens the list's filters (the main view model picks the basic or expanded screen).
 */
class VendorsFragment : ToolbarFragment(), VendorsView2, ProvidersSectionView {

    /**
     * Koin resolves each on first access; preferenceStore goes only to the adapter, the rest to
     * the presenter.
     */
    private val trackingService: TrackingService by inject()
    private val locationHelper: WebViewLocationHelper by inject()
    private val deepNavigation: PlannerDeepNavigation by inject()
    private val chatbotUi: ChatbotUi by inject()
    private val urlProvider: UrlProvider by inject()
    private val userDataStore: UserDataStore by inject()
    private val preferenceStore: PreferenceStore by inject()
    private val webUtils: WebUtils by inject()

    /**
     * A search list sets only broadSearch; a category or link list sets the others, so the unused
     * ones stay empty.
     */
    private var title: String = ""
    private var groupId: String = ""
    private var sectorId: String = ""
    private var deepLink: String = ""
    private var broadSearch: String = ""
    private var chatView: ChatView? = null
    private var navigation: ProvidersNavigation? = null
    private var list: RecyclerView? = null
    private var adapter: VendorsRecyclerAdapter? = null

    /**
     * Built on first use with the field values of that moment; later changes to these fields do
     * not reach it, so newInstance must set them before any call that touches the presenter.
     */
    private val presenter: VendorsPresenter by lazy {
        VendorsPresenter(
            this, groupId, sectorId, title, deepLink, broadSearch, trackingService, locationHelper, deepNavigation,
            chatView, chatbotUi, urlProvider, userDataStore, utils, webUtils
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity is used when it implements ProvidersNavigation, else the main view's
        // view model; if neither is found, navigation stays null and every navigation call here
        // does nothing.
        navigation = context as? ProvidersNavigation ?: (context as? MainView)?.getMainScreenViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_vendors, group, false) as ViewGroup
        container = root
        list = root.findViewById<RecyclerView>(R.id.vendorsList).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            // The heart callback saves the vendor at that position, then checks the heart on
            // success or unchecks it on error.
            adapter = VendorsRecyclerAdapter(this, { position, heart ->
                saveVendor(position, { heart.setChecked(true) }, { heart.setChecked(false) })
            }, userDataStore, true, false, preferenceStore)
            it.adapter = adapter
        }
        root.findViewById<View>(R.id.vendorsFilters).setOnClickListener { presenter.showFilters() }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every creation of the view, so a view rebuilt from the back stack starts a new
        // first-page load.
        prepareResults()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
    }

    override fun onDestroy() {
        presenter.clear2()
        super.onDestroy()
    }

    /** Loads the list again from its first page (a link to the same list was opened). */
    fun refreshPresenter() {
        presenter.resetResults(null)
        presenter.loadInitialData()
    }

    override fun onRetry() = presenter.onRetry()

    // region VendorsView2
    override fun getSelectedPosition() = presenter.getSpotlightCount()
    override fun getCategoryName(): String? = presenter.locationLabel
    override fun getCategoryId(): String? = presenter.sectorId
    override fun getGroupId(): String? = presenter.groupId
    override fun getTitle(): String? = presenter.title
    /**
     * Read from the fragment, unlike the other getters, which ask the presenter.
     */
    override fun getSearchQuery(): String? = broadSearch
    override fun prepareResults() = presenter.loadInitialData()
    override fun getVendorCount() = presenter.totalItems
    override fun getVendorsView(): VendorsFragment = this
    override fun getVendor(position: Int): Provider.Vendor? = presenter.getVendor(position)
    override fun showVendorDetails(vendor: VendorsView) = presenter.setCitySearchBoxListener(vendor)
    override fun showVendorMessage(message: String) = Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    /**
     * Order matters: an entry marked both nearToMe and removeFilters loads the nearby vendors;
     * only a city with neither flag true is selected as a place.
     */
    override fun showCity(city: Provider.City) {
        when {
            city.nearToMe == true -> presenter.loadNearMe()
            city.removeFilters == true -> presenter.removeLocation()
            else -> presenter.onCitySelected(city)
        }
    }

    /**
     * Skips the checks that showCity makes, so near-me or remove-filters entries are handled as
     * plain cities here.
     */
    override fun setCity(city: Provider.City) = presenter.onCitySelected(city)
    override fun setEmptyState(emptyState: Boolean) {
        // Only a false value has an effect; true is ignored.
        if (!emptyState) presenter.hideCitySearchBox(true)
    }

    override fun dismissDialog() = presenter.hideCitySearchBox(false)
    override fun showNoVendors() {
        list?.scrollToPosition(0)
    }

    override fun showVendorList() {
        deepNavigation.goBack()
    }

    override fun getBanner(): DirectoryVendorMetadata.Banner? = presenter.banner
    override fun hasBanner() = presenter.banner != null
    /**
     * Both ignore their arguments and just rebind the header row.
     */
    override fun showBanner(title: String, show: Boolean) = refreshSpotlight()
    override fun setBannerVisible(visible: Boolean) = refreshSpotlight()
    override fun saveVendor(position: Int, onSuccess: (() -> Unit)?, onError: (() -> Unit)?) =
        presenter.addToFavorites(position, onSuccess, onError)

    override fun openVendor(id: String?, vendor: VendorsView, saved: Boolean) = presenter.searchCities(id, vendor, saved)
    /**
     * True when the current query has any key of FILTER_KEYS; e.g. a query with groupId and
     * availability counts as filtered, one with only groupId does not.
     */
    override fun isFiltered() = presenter.getQuery().keys.any { it in FILTER_KEYS }
    override fun isSpotlightVisible() = presenter.getSpotlightCount() > 0
    override fun hasVendors() = presenter.getItemCount() > 0
    override fun resetFilters() = presenter.loadNextPage()
    override fun setFavouriteVisible(visible: Boolean) = Unit
    override fun setRefreshEnabled(refresh: Boolean) = Unit
    override fun showFilterDialog(tag: String) = presenter.onFiltersUrl(tag)
    override fun getWebViewRouter(): WebViewLocationHelper = locationHelper
    /**
     * Null or empty links open nothing.
     */
    override fun showWebView(deepLink: String?) {
        if (!deepLink.isNullOrEmpty()) presenter.openWebView(deepLink)
    }

    override fun showPage(page: Int) = presenter.onVendorClick(page)
    override fun showSortOrder(currentOrder: String) = presenter.loadFromUrl(currentOrder, false)
    /** The expanded filters' result replaces the list, as the presenter's other loads do. */
    override fun updateParams(queryMap: MutableMap<String, Any>?, sortChange: Boolean) {
        presenter.resetResults(VendorSearchState.city)
        presenter.applyFilters(queryMap ?: mutableMapOf(), false)
    }

    override fun getVendorSize() = presenter.getItemCount()
    override fun refreshSpotlight() {
        // Only position 0 is rebound; hideSpotlight, showBanner and setBannerVisible all end here.
        adapter?.notifyItemChanged(0)
    }

    override fun showCategory(categoryId: String?) {
        // A null category id opens a list for the empty id.
        navigation?.createVendorsFragment(categoryId.orEmpty())
    }

    override fun hideSpotlight() = refreshSpotlight()
    override fun getSpotlightItem(position: Int): DirectoryVendorMetadata.SpotlightItem? = presenter.getSpotlightItem(position)
    override fun refreshVendors() = presenter.refreshVendors()
    override fun getVendorMetadata(): Map<String, Any> = presenter.getQuery()
    override fun trackVendorView(categoryId: String?, params: ProvidersTrackingParams?) = presenter.onProviderClick(categoryId, params)
    override fun trackScreen() = presenter.trackScreen()
    // endregion

    // region ProvidersSectionView
    override fun showContent() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Shows the error in the root view saved in container during onCreateView.
     */
    override fun showError(isConnectionError: Boolean, message: String) =
        showConnectionError(container, presenter, isConnectionError, null, 0f, 0f, message)

    /**
     * Ends a refresh by rebinding the whole list.
     */
    override fun stopRefreshing() = showContent()
    override fun hideLoadMore() {
        // Both the end of paging and a hidden loader only rebind the adapter's last row.
        adapter?.refreshLastItem()
    }

    override fun showListEnd() = hideLoadMore()
    override fun navigateTo(url: String) = openWebView(url)
    override fun openWebView(url: String) {
        // Pages open as native web views inside the tab that deepNavigation reports as current.
        navigation?.createWebViewFragmentInNativePart(url, deepNavigation.getCurrentTab())
    }

    override fun loadUrl(url: String) = openWebView(url)
    override fun showFilters() {
        // A missing city in VendorSearchState is sent as an empty City, never as null.
        navigation?.openVendors(presenter.getQuery(), presenter.groupId, VendorSearchState.city ?: Provider.City())
    }

    override fun hideFilters() = Unit
    override fun openFilters(filters: Map<String, Any>, removeLocation: Boolean) {
        // In the merged query the given filters win over same-named keys of the current one;
        // removeLocation is not used.
        navigation?.openVendors(presenter.getQuery() + filters, presenter.groupId, VendorSearchState.city ?: Provider.City())
    }

    override fun openSearch() {
        // openSearch and showVendorList both just go back.
        deepNavigation.goBack()
    }

    override fun clearList() = showContent()
    override fun setTitle(title: String) {
        // Only this field changes: once the presenter exists, getTitle still returns the
        // presenter's own title.
        this.title = title
    }
    // endregion

    companion object {
        /**
         * Query keys whose presence makes isFiltered true.
         */
        private val FILTER_KEYS = setOf("faqs", "availability", "popularPriceRange", "capacityRange", "diversity")

        /** The vendors whose name or category matches a search. */
        fun newInstance(broadSearch: String, chatView: ChatView?) =
            VendorsFragment().apply {
                // Set on a fresh fragment; the search text is also what getSearchQuery returns.
                this.broadSearch = broadSearch
                this.chatView = chatView
            }

        /** The vendors of a category (group and sector), or of a directory link. */
        fun newInstance(title: String, groupId: String?, sectorId: String?, deepLink: String?, chatView: ChatView?) =
            VendorsFragment().apply {
                this.title = title
                // Null ids and link become empty strings, as the fields are non-null.
                this.groupId = groupId.orEmpty()
                this.sectorId = sectorId.orEmpty()
                this.deepLink = deepLink.orEmpty()
                this.chatView = chatView
            }
    }
}
