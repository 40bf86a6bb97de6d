/*
 * Drives a paged vendor directory screen. It builds query maps, sends them to the
 * directory-vendors use case in one of three ways, and turns each DirectoryVendorMetadata it gets
 * back into list state (vendors, suggested vendors, spotlight items, banner, total) plus a title,
 * a location label and tracking. Entry points such as loadInitialData, onCitySelected, loadNearMe,
 * applyFilters, removeLocation and loadFromUrl reset or rebuild the query and then call
 * loadWithMode. loadNextPage calls loadVendorsPage, which reuses the stored queryParams with a new
 * page. Both paths go through loadQuery and end in applyMetadata on success or handleLoadError on
 * failure, and only these two clear loadingInProgress, so only one load runs at a time. City,
 * group, sector and title are mirrored into the shared VendorSearchState, and the city and
 * geo-preferences id are also saved through geolocationManager.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors

import android.app.Activity
import android.util.Patterns
import com.google.gson.JsonElement
import io.reactivex.rxkotlin.addTo
import mx.com.wellavik.launcher.R
import net.wellavik.core.core_domain_vendor.usecases.addvendortofavorites.AddVendorToFavoritesUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectorycities.GetDirectoryCitiesRequest
import net.wellavik.core.core_domain_vendor.usecases.getdirectorycities.GetDirectoryCitiesUseCase
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendors.GetDirectoryVendorsUrlRequest
import net.wellavik.core.core_domain_vendor.usecases.getdirectoryvendors.GetDirectoryVendorsUseCase
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.data.base.TrackingInfo
import net.wellavik.data.network.models.vendors.Click
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.domain.vendors.filters.LocationFilter
import net.wellavik.framework.network.ConnectionTypeProvider
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.core.ChatTracker
import net.wellavik.launcher.presentation.screens.main.chat.ChatView
import net.wellavik.launcher.presentation.screens.providers.CitySearchBoxListener
import net.wellavik.launcher.presentation.screens.providers.ProvidersPresenter
import net.wellavik.launcher.presentation.screens.providers.ProvidersSectionView
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.vendors.models.DirectoryVendorMetadata
import net.wellavik.launcher.presentation.core.WebScreenView
import net.wellavik.launcher.presentation.screens.webview.WebViewLocationHelper
import net.wellavik.launcher.tracking.model.TrackClicks
import net.wellavik.launcher.tracking.model.TrackImpressions
import net.wellavik.launcher.tracking.utils.ErrorMessageFormatter
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.libraries.android.extensions.queryParametersSet
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.JsonConverter
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorPresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

class VendorsPresenter(
  override val view: ProvidersSectionView,
  override var groupId: String,
  override var sectorId: String,
  override var title: String,
  override val deepLink: String,
  private val broadSearch: String,
  analyticsUtils: TrackingService,
  override val geolocationManager: WebViewLocationHelper,
  private val plannerDeepNavigationController: PlannerDeepNavigation,
  private var chatScreen: ChatView?,
  private val nativeChatManager: ChatbotUi,
  private val endpointsConfig: UrlProvider,
  private val userProvider: UserDataStore,
  private val flagSystemManager: FeatureFlags,
  private val webUtils: WebUtils
) : ChatTracker(analyticsUtils), ProvidersPresenter, ConnectionErrorPresenter, ConnectionTypeProvider,
  VendorsQueryBuilder, KoinComponent, RxSubscriber by RxSubscriberImpl(), JsonConverter {

  /**
   * loadQuery branches only on URL; DEFAULT, CITY and USER_LOCATION are recorded in loadMode but
   * send the same kinds of request.
   */
  enum class LoadMode { DEFAULT, CITY, USER_LOCATION, URL }

  companion object

  /**
   * The use cases come from Koin's inject delegate, so each is resolved on first use rather than
   * at construction.
   */
  private val getDirectoryVendorsUC: GetDirectoryVendorsUseCase by inject()
  private val getDirectoryCitiesUC: GetDirectoryCitiesUseCase by inject()
  private val addVendorToFavoritesUC: AddVendorToFavoritesUseCase by inject()

  private var cityBoxListener: CitySearchBoxListener? = null
  /**
   * Grows page by page through appendVendors; resetResults clears it and sets it back to null
   * before a new search.
   */
  private var vendors: MutableList<Provider.Vendor>? = null
  /**
   * Rows built by applySuggestions; getItemCount shows them after the vendors only once every
   * vendor is loaded.
   */
  private var suggestedVendors: MutableList<Provider.Vendor>? = null
  private var spotlightItems: MutableList<DirectoryVendorMetadata.SpotlightItem>? = null
  /**
   * The total reported by the server; updateVendorList and getItemCount compare it with the
   * vendors size to detect the end of the list.
   */
  override var totalItems = 0
  override var locationLabel: String? = null
  /**
   * Starts at 1. loadWithMode, resetResults and buildDefaultCityQuery reset it to 1, and
   * advancePage raises it only after a page that had items.
   */
  private var pageNumber = 1
  /**
   * Starts true, so loadNextPage does nothing until updateVendorList sees a page that is not the
   * last.
   */
  override var isLastPage = true
  /**
   * Set when a load starts and cleared only by applyMetadata or handleLoadError; while it is set,
   * loadWithMode and loadVendorsPage return at once.
   */
  private var loadingInProgress = false
  private var loadMode = LoadMode.DEFAULT
  override var isReady = true
  override var isLocationCleared = false
  /**
   * The last request map before toNewQuery, still holding any multi-value filter lists;
   * loadVendorsPage pages from it and getQuery adds to it.
   */
  private var queryParams: Map<String, Any>? = null
  override var banner: DirectoryVendorMetadata.Banner? = null

  /**
   * VendorSearchState is shared, so creating a presenter overwrites the group, sector and title
   * left by any earlier one.
   */
  init {
    VendorSearchState.groupId = groupId
    VendorSearchState.sectorId = sectorId
    VendorSearchState.title = title
    initEndpoints()
  }

  override fun openPlanner() {
    plannerDeepNavigationController.navigateToPlanner()
  }

  fun clearLocation() {
    VendorSearchState.city = null
    geolocationManager.clearLastLocation()
  }

  /**
   * Runs after appendVendors, so vendors already includes this page. Example: with totalItems 45
   * and three pages of 15, the size reaches 45 and the list end is shown. Because applyMetadata
   * calls it after applySuggestions, its value for isLastPage replaces the true that suggestions
   * set.
   */
  fun updateVendorList(list: List<Provider.Vendor>?) {
    if (list == null) showNoResults()
    else {
      view.stopRefreshing()
      view.hideLoadMore()

      if (list.isEmpty()) {
        isLastPage = true
        view.showListEnd()
      } else if (vendors?.size == totalItems) {
        isLastPage = true
        view.showListEnd()
      } else {
        isLastPage = false
      }
    }
  }

  override fun onRetry() {
    refreshVendors()
  }

  fun initEndpoints() {
    analyticsUtils.trackUser(endpointsConfig.domain)
  }

  fun openUrl(url: String) {
    view.navigateTo(url)
  }

  override fun onCitySelected(city: Provider.City) {
    resetResults(city)
    // resetResults has just stored the new city, so the mode is read from it: 3 for a home city,
    // otherwise 2.
    loadCityPage(if (VendorSearchState.city?.home == true) 3 else 2)
  }

  fun trackStoreFront(storeFrontId: String?) {
    if (storeFrontId.isNullOrEmpty()) return

    analyticsUtils.setUserProperty(endpointsConfig.domain, storeFrontId)
  }

  /**
   * Mode 2 with the current city, no coordinates and the current pageNumber.
   */
  fun defaultQuery(): Map<String, Any> = buildCityQuery(VendorSearchState.city, null, null, 2)

  fun trackClick(label: String?) {
    trackingInfo?.let {
      trackClicks(TrackClicks(it.title, it.url, it.path, it.reduced, it.customDimensions, it.contentGroups, label))
    }
  }

  fun trackImpressions(impressions: TrackImpressions) {
    analyticsUtils.trackImpressions(impressions)
  }

  override fun refreshVendors() {
    // hasSelectedCity first reloads the saved city, so a refresh uses the latest stored choice.
    if (hasSelectedCity()) loadCityPage(2)
    else loadDefault()
  }

  /**
   * Tracks the origin screen and the storefront property, then sends the click again, copied field
   * by field into new params that carry only the click.
   */
  fun trackProviderClick(params: ProvidersTrackingParams) {
    trackOrigin(params)

    val storeFrontClick = params.click

    if (storeFrontClick != null) trackStoreFront(storeFrontClick.storeFrontId)

    val click = params.click ?: return

    analyticsUtils.trackProviders(ProvidersTrackingParams(
        click = Click(companyId = click.companyId, storeFrontId = click.storeFrontId, originId = click.originId, category = click.category, action = click.action, label = click.label, value = click.value, nonInteractor = click.nonInteractor, customDimensions = click.customDimensions)
      ))
  }

  override fun openWebView(url: String) {
    view.openWebView(url)
  }

  private fun handleError(e1: Throwable) {
    e1.printStackTrace()
    // On a failed city search, the box gets an empty list instead of keeping earlier results.
    cityBoxListener?.showCities(emptyList(), null, false)
  }

  /**
   * With the spotlights flag, the current query (with sector and group from getQuery) is kept and
   * only its location, geo-preference, coordinate and mode keys are removed before a CITY reload.
   * Otherwise the basic flag builds a mode-4 query with no city. With neither flag, state is
   * cleared but no load starts.
   */
  override fun removeLocation() {
    isLocationCleared = true
    clearLocation()
    resetResults(null)

    if (flagSystemManager.spotlightsCatalogEnabled) {
      val params: MutableMap<String, Any> = getQuery().toMutableMap()
      params.remove("id_region")
      params.remove("id_provincia")
      params.remove("id_poblacion")
      params.remove("prefGeoIpId")
      params.remove("lat")
      params.remove("long")
      params.remove("mode")

      loadWithMode(mode = LoadMode.CITY, params = params)
    } else if (flagSystemManager.basicCatalogEnabled) {
      val querys: Map<String, Any> = buildCityQuery(null, null, null, 4)
      loadWithMode(mode = LoadMode.DEFAULT, params = querys)
    }
  }

  private fun applyCities(result: Provider.CityGroup, title: String?, isNearYou: Boolean) {
    val iterator: Iterator<Provider.City> = result.items.iterator()
    // Every returned city is marked clickable before the listener shows it; the search text
    // becomes the title.
    while (iterator.hasNext()) iterator.next().clickable = true
    cityBoxListener?.showCities(result.items, title, isNearYou)
  }

  /**
   * trackingInfo is replaced only when the JSON converts; trackClick and addToFavorites (its
   * reduced value) read it afterwards.
   */
  private fun applyTracking(metadata: DirectoryVendorMetadata) {
    val jsonTracking: JsonElement? = metadata.trackingInfo

    if (jsonTracking != null) {
      val tracking: TrackingInfo? = jsonTracking.convert(TrackingInfo::class)

      if (tracking != null) {
        trackingInfo = tracking
        trackImpressions(
          TrackImpressions(tracking.title, tracking.url, tracking.path, tracking.reduced, tracking.customDimensions, tracking.contentGroups, metadata.trackImpressions)
        )
      }
    }
  }

  fun trackOrigin(params: ProvidersTrackingParams) {
    val originId = params.click?.originId ?: return

    if (originId.isNotEmpty()) analyticsUtils.trackScreen(originId)
  }

  /**
   * Positions are shifted by one, so position 1 is vendor index 0 and position 0 returns without
   * doing anything.
   */
  override fun onVendorClick(position: Int) {
    val vendor = getVendor(position - 1) ?: return
    val trackingParams = vendor.trackingParams

    if (trackingParams != null) {
      // Blanking originId changes the vendor's stored params too, and an empty origin makes
      // trackOrigin skip screen tracking.
      trackingParams.click?.originId = ""
      val click = Click(
        trackingParams.click?.companyId, trackingParams.click?.storeFrontId, trackingParams.click?.originId,
        trackingParams.click?.category, trackingParams.click?.action, trackingParams.click?.label,
        trackingParams.click?.value, trackingParams.click?.nonInteractor, trackingParams.click?.customDimensions
      )
      trackVendorClick(ProvidersTrackingParams(click), vendor.trackingClicks)
    }

    // The vendor URL opens whether or not tracking params were present.
    openVendorUrl(vendor)
  }

  override fun hideCitySearchBox(onlyIfVisible: Boolean) {
    val listener = cityBoxListener ?: return

    if (onlyIfVisible) {
      if (listener.isSearchFocused()) listener.hideSearch()
    } else listener.hideSearch()
  }

  fun trackVendorClick(params: ProvidersTrackingParams, trackingClicks: String?) {
    trackOrigin(params)
    val click = params.click

    if (click != null) trackStoreFront(click.storeFrontId)

    if (!trackingClicks.isNullOrEmpty()) trackClick(trackingClicks)
  }

  override fun onSessionChanged(isLoggedIn: Boolean) {
    refreshChat()
  }

  override fun showFilters() {
    view.showFilters()
  }

  /**
   * loadNextPage asks for pageNumber + 1, and the counter moves only here. Example: pageNumber 1,
   * page 2 comes back with items, so pageNumber becomes 2 and the next call asks for 3. An empty
   * page leaves it unchanged.
   */
  private fun advancePage(metadata: DirectoryVendorMetadata) {
    val items = metadata.items

    if (!items.isNullOrEmpty()) pageNumber++
  }

  /**
   * Reuses the stored query, so filters and the loadMode of the last loadWithMode carry over. The
   * paged map is saved back before sending, and no loading or error view is shown here.
   */
  fun loadVendorsPage(page: Int) {
    if (loadingInProgress) return

    loadingInProgress = true
    val pagedParams = withPage(queryParams, page)
    queryParams = pagedParams
    val params: Map<String, Any> = pagedParams.toNewQuery()

    val onSuccess: (DirectoryVendorMetadata) -> Unit = { result ->
      advancePage(result)
      applyMetadata(result)
      applyTracking(result)
    }

    val onError: (ErrorResponse) -> Unit = { error ->
      handleLoadError(error, false)
    }

    loadQuery(pagedParams, params, onSuccess, onError)
  }

  fun trackClicks(clicks: TrackClicks) {
    analyticsUtils.trackClick(clicks)
  }

  /**
   * Prefers the town name over the region name. It returns null when no city is selected or the
   * city is marked near-me or remove-filters; an empty town name falls back to the region name.
   */
  fun computeLocationLabel(): String? {
    var label: String? = null

    if (hasSelectedCity()) {
      val city = VendorSearchState.city

      if (city != null) {
        val isNearMe = city.nearToMe ?: false
        val removeFilters = city.removeFilters ?: false

        if (!isNearMe && !removeFilters) {
          label = city.regionName
          if (!city.townName.isNullOrEmpty()) label = city.townName
        }
      }
    }

    return label
  }

  override fun loadNextPage() {
    if (!isLastPage) loadVendorsPage(pageNumber + 1)
  }

  fun updateTitle(title: String) {
    this.title = title
    VendorSearchState.title = title
  }

  override fun addToFavorites(position: Int, onSuccess: (() -> Unit)?, onError: (() -> Unit)?) {
    // The position is a direct index into vendors, with no shift and no suggested vendors, unlike
    // onVendorClick.
    val vendor: Provider.Vendor = vendors?.get(position) ?: return
    val companyId = vendor.companyId ?: ""
    val reduced = trackingInfo?.reduced ?: ""

    // A missing company id or reduced value is sent as an empty string. On success, the in-memory
    // vendor is marked favorite before the callback runs.
    addVendorToFavoritesUC
      .add(companyId, reduced, sectorId, "vendor")
      .subscribeOn(subscribeScheduler)
      .observeOn(observeScheduler)
      .subscribe { result ->
        when (result) {
          is Success -> {
            vendor.favorite = true
            onSuccess?.invoke()
          }
          is Failure -> onError?.invoke()
        }
      }
      .addTo(disposables)
  }

  override fun searchCities(query: String?, citySearchBoxListener: CitySearchBoxListener, isNearYou: Boolean) {
    // The listener is kept so handleError and later calls reach the same search box.
    cityBoxListener = citySearchBoxListener
    // A country id that is not numeric reaches the request as null through toIntOrNull.
    val countryId = MainApplication.context.getString(R.string.country_id)

    getDirectoryCitiesUC(
      GetDirectoryCitiesRequest(countryId.toIntOrNull(), query, userProvider.user.userId), Provider.CityGroup::class
    )
      .subscribeOn(subscribeScheduler)
      .observeOn(observeScheduler)
      .subscribe { result ->
        when (result) {
          is Success -> applyCities(result.value, query, isNearYou)
          is Failure -> handleError(result.error)
        }
      }
      .addTo(disposables)
  }

  fun getSavedGeoPreferencesId(): String = geolocationManager.geoPreferencesId

  override fun clearCitySearch() {
    cityBoxListener?.clearOrHideSearch()
  }

  /**
   * With the spotlights flag, the current sectorId and groupId (which applyMetadata may have taken
   * from the server) are written into the stored queryParams as well as the returned copy.
   */
  override fun getQuery(): Map<String, Any> {
    val params: MutableMap<String, Any> = queryParams?.toMutableMap() ?: LinkedHashMap()

    if (flagSystemManager.spotlightsCatalogEnabled) {
      params["id_sector"] = sectorId
      params["id_grupo"] = groupId
    }

    queryParams = params
    return params.toMap()
  }

  fun syncSelectedCity() {
    val city = geolocationManager.getLastSelectedCity()
    VendorSearchState.city = city
  }

  override fun loadUrl(url: String) {
    view.loadUrl(url)
  }

  /**
   * The loading view appears only when no vendors are shown, so reloading over an existing list
   * keeps it visible. The raw params, with any filter lists, are stored; the converted query is
   * what gets sent.
   */
  fun loadWithMode(mode: LoadMode, params: Map<String, Any>) {
    if (loadingInProgress) return

    isLastPage = true
    loadingInProgress = true
    loadMode = mode

    if (vendors.isNullOrEmpty()) view.showLoading()

    pageNumber = 1
    queryParams = params
    val query: Map<String, Any> = params.toNewQuery()

    val onSuccess: (DirectoryVendorMetadata) -> Unit = { value ->
      applyMetadata(value)
      applyTracking(value)
      refreshChat()
      view.hideLoading()
      view.showContent()
    }

    // handleLoadError has already cleared the flag and ended the list. Here the full error view is
    // shown, with the connection flag and its inverse passed to the formatter.
    val onError: (ErrorResponse) -> Unit = { error ->
      handleLoadError(error, true)
      view.hideLoading()
      val isConnectionError = isNetworkError(error)
      view.showError(isConnectionError, ErrorMessageFormatter().formatError(!isConnectionError, "VendorsPresenter", error.message))
    }

    loadQuery(params, query, onSuccess, onError)
  }

  /**
   * Loads [query] in the current mode: by URL, or with the multi-value filters that [params] holds
   * apart from the plain query, or as the plain query.
   */
  @Suppress("UNCHECKED_CAST")
  private fun loadQuery(
    params: Map<String, Any>, query: Map<String, Any>,
    onSuccess: (DirectoryVendorMetadata) -> Unit, onError: (ErrorResponse) -> Unit
  ) {
    // In URL mode only the page, url and geo-preferences id are read from the query; no other key
    // is sent.
    if (loadMode == LoadMode.URL) {
      loadVendorsByUrl(GetDirectoryVendorsUrlRequest(query.page, query.url, query.geoPreferencesId), onSuccess, onError)
    } else if (params != query) {
      // Multi-value filters are sent apart from the plain query
      loadWithFilters(
        params["faqs"] as? Iterable<Any>,
        params["availability"] as? Iterable<Any>,
        params["popularPriceRange"] as? Iterable<Any>,
        params["capacityRange"] as? Iterable<Any>,
        params["diversity"] as? Iterable<Any>,
        query, onSuccess, onError
      )
    } else {
      // Reached when toNewQuery returned a map equal to params.
      loadVendors(query, onSuccess, onError)
    }
  }

  private fun refreshChat() {
    // The chat is reopened only when a chat screen was given.
    val chat = chatScreen
    if (chat != null) openChat(chat, nativeChatManager)
  }

  /**
   * First copies the saved city into VendorSearchState. The spotlights flag needs a town id, the
   * basic flag needs any city, and with neither flag the result is false.
   */
  override fun hasSelectedCity(): Boolean {
    syncSelectedCity()

    if (flagSystemManager.spotlightsCatalogEnabled) {
      return VendorSearchState.city?.townId != null
    }

    if (flagSystemManager.basicCatalogEnabled) {
      return VendorSearchState.city != null
    }

    return false
  }

  // Positions past the loaded vendors map into the suggested vendors
  override fun getVendor(position: Int): Provider.Vendor? {
    if (position < 0) return null
    val vendorsList = vendors
    val suggested = suggestedVendors

    if (!vendorsList.isNullOrEmpty()) {
      val size = vendorsList.size
      val offset = suggested?.size ?: 0

      // Example: with 10 vendors and 4 suggested, position 12 gives shifted 2 and suggested[2],
      // while position 14 gives shifted 4, which is past index 3, so the result is null. With no
      // vendors, positions index the suggestions directly.
      if (position > size - 1) {
        val shifted = position - size
        if (shifted <= offset - 1) return suggested?.get(shifted)
      } else {
        return vendorsList[position]
      }
    } else if (!suggested.isNullOrEmpty() && position <= suggested.size - 1) {
      return suggested[position]
    }

    return null
  }

  /**
   * Keeps VendorSearchState and the copy saved through geolocationManager in step.
   */
  fun updateCity(city: Provider.City?) {
    VendorSearchState.city = city
    geolocationManager.saveCity(city)
  }

  override fun loadNearMe() {
    resetResults(null)
    // Mode 1, with the device coordinates and no city.
    val params = buildCityQuery(null, geolocationManager.getLatitudeString(), geolocationManager.getLongitudeString(), 1)
    loadWithMode(mode = LoadMode.USER_LOCATION, params = params)
  }

  /**
   * With a null mode, buildDefaultCityQuery supplies the region and page 1. Otherwise a city query
   * with the given mode goes on top of the current query. The label computed here is replaced by
   * applyMetadata after a successful load.
   */
  fun loadCityPage(queryMode: Int?) {
    locationLabel = computeLocationLabel()
    val params: MutableMap<String, Any> = getQuery().toMutableMap()

    if (queryMode == null) params.putAll(buildDefaultCityQuery())
    else {
      params.putAll(buildCityQuery(VendorSearchState.city, null, null, queryMode))

      // The params start from the earlier query, so province and town keys are removed when the
      // current city lacks those ids and no old value remains.
      if (flagSystemManager.spotlightsCatalogEnabled) {
        val city = VendorSearchState.city

        if (city != null) {
          if (city.regionId == null) params.remove("id_provincia")
          if (city.townId == null) params.remove("id_poblacion")
        } else {
          params.remove("id_provincia")
          params.remove("id_poblacion")
        }
      }
    }

    loadWithMode(mode = LoadMode.CITY, params = params)
  }

  fun loadDefault() {
    loadWithMode(mode = LoadMode.DEFAULT, params = defaultQuery())
  }

  override val activity: Activity?
    get() = view.getActivity()

  override fun getSpotlightCount(): Int = spotlightItems?.size ?: 0

  /**
   * Suggestions count only once every vendor is loaded. Example: total 30 with 20 loaded gives 20;
   * with 30 loaded and 5 suggested it gives 35. With no vendors, only the suggestions count.
   */
  override fun getItemCount(): Int {
    val suggestedSize = suggestedVendors?.size ?: 0
    val vendorList = vendors

    if (vendorList.isNullOrEmpty()) return suggestedSize

    val vendorSize = vendorList.size
    val isAllLoaded: Boolean = vendorSize == totalItems

    return if (isAllLoaded) vendorSize + suggestedSize else vendorSize
  }

  fun loadWithFilters(
    faqs: Iterable<Any>?, availability: Iterable<Any>?, popularPriceRange: Iterable<Any>?, capacityRange: Iterable<Any>?, diversity: Iterable<Any>?,
    params: Map<String, Any>, onSuccess: (DirectoryVendorMetadata) -> Unit, onError: (ErrorResponse) -> Unit
  ) {
    // Like loadVendors and loadVendorsByUrl: results arrive on observeScheduler and the
    // subscription is added to disposables.
    getDirectoryVendorsUC
      .getWithFilters(faqs, availability, popularPriceRange, capacityRange, diversity, params, DirectoryVendorMetadata::class)
      .subscribeOn(subscribeScheduler)
      .observeOn(observeScheduler)
      .subscribe { result ->
        when (result) {
          is Success -> onSuccess(result.value)
          is Failure -> onError(result.error)
        }
      }
      .addTo(disposables)
  }

  fun loadVendors(params: Map<String, Any>, onSuccess: (DirectoryVendorMetadata) -> Unit, onError: (ErrorResponse) -> Unit) {
    getDirectoryVendorsUC
      .get(params, DirectoryVendorMetadata::class)
      .subscribeOn(subscribeScheduler)
      .observeOn(observeScheduler)
      .subscribe { result ->
        when (result) {
          is Success -> onSuccess(result.value)
          is Failure -> onError(result.error)
        }
      }
      .addTo(disposables)
  }

  override fun onResume() {
    refreshChat()
    // Passing false hides the city search box even when it is not focused.
    hideCitySearchBox(false)
  }

  fun loadVendorsByUrl(request: GetDirectoryVendorsUrlRequest, onSuccess: (DirectoryVendorMetadata) -> Unit, onError: (ErrorResponse) -> Unit) {
    getDirectoryVendorsUC
      .getByUrl(request, DirectoryVendorMetadata::class)
      .subscribeOn(subscribeScheduler)
      .observeOn(observeScheduler)
      .subscribe { result ->
        when (result) {
          is Success -> onSuccess(result.value)
          is Failure -> onError(result.error)
        }
      }
      .addTo(disposables)
  }

  override fun loadFromUrl(url: String, withGeoPreferences: Boolean) {
    // resetResults has just set pageNumber to 1, so the URL query starts at the first page.
    resetResults(null)
    val params = buildUrlQuery(url, pageNumber, if (withGeoPreferences) getSavedGeoPreferencesId() else null, flagSystemManager.spotlightsCatalogEnabled)
    loadWithMode(mode = LoadMode.URL, params = params)
  }

  fun applySpotlight(metadata: DirectoryVendorMetadata) {
    // An absent or empty spotlight list keeps the earlier items; only resetResults clears them.
    val items = metadata.spotlight?.items?.takeIf { it.isNotEmpty() } ?: return
    spotlightItems = items.toMutableList()
  }

  /**
   * Layout: a row holding only the pin title and icon at index 0, then the server items, then an
   * optional button row, a near-title row and one row per near item. The server items are copied
   * only while suggestedVendors is null.
   */
  fun applySuggestions(metadata: DirectoryVendorMetadata) {
    val suggestItems = metadata.suggest?.items
    val suggestTitle = metadata.suggest?.title
    val suggestIcon = metadata.suggest?.icon

    if (suggestItems.isNullOrEmpty()) return

    // Suggestions mark the list as ended for now; updateVendorList, which runs later in
    // applyMetadata, has the last word.
    isLastPage = true

    if (suggestedVendors == null) {
      val vendors = mutableListOf<Provider.Vendor>()
      vendors.addAll(suggestItems)
      suggestedVendors = vendors
    }

    val item = Provider.Vendor()
    item.pinLocationText = suggestTitle
    item.pinLocationIcon = suggestIcon
    suggestedVendors?.add(0, item)

    val suggestButton = metadata.suggest?.button

    if (suggestButton?.isValid() == true) {
      val button = Provider.Vendor()
      button.suggestButton = suggestButton
      suggestedVendors?.add(button)
    }

    val nearTitle: String? = metadata.suggest?.near?.title
    val hasNearTitle: Boolean = nearTitle.isNullOrEmpty().not()

    if (hasNearTitle) {
      val title = Provider.Vendor()
      title.suggestNearTitle = nearTitle
      suggestedVendors?.add(title)
    }

    val items = metadata.suggest?.near?.items ?: return

    for (nearItem: DirectoryVendorMetadata.NearItem in items) {
      val vendor = Provider.Vendor()
      vendor.suggestNearItem = Provider.Vendor.Item(nearItem.title, nearItem.counter, nearItem.url)
      suggestedVendors?.add(vendor)
    }
  }

  /**
   * The flag is cleared first so another load can start. Both branches end in showNoResults, the
   * second through updateVendorList(null).
   */
  private fun handleLoadError(e: Throwable, isError: Boolean) {
    e.printStackTrace()
    loadingInProgress = false

    if (isError) showNoResults()
    else updateVendorList(null)
  }

  override fun onFiltersUrl(url: String) {
    // A URL with faqs[] values opens the filter screen with them instead of loading; any other URL
    // loads as a URL query without geo preferences.
    val faqEntries: Set<String>? = url.queryParametersSet("faqs[]").takeIf {
      it.isNotEmpty()
    }
    if (faqEntries != null) {
      val map: Map<String, Any> = mapOf("faqs" to faqEntries)
      view.openFilters(map, false)
    } else {
      loadFromUrl(url = url, withGeoPreferences = false)
    }
  }

  /**
   * Uses the current pageNumber and the saved geo-preferences id.
   */
  fun buildCityQuery(city: Provider.City?, latitude: String?, longitude: String?, mode: Int): Map<String, Any> =
    buildQuery(
      sectorId, groupId, city?.regionId, city?.townId, city?.geozoneId, null, latitude, longitude,
      pageNumber, mode, getSavedGeoPreferencesId()
    )

  override fun onProviderClick(url: String?, params: ProvidersTrackingParams?) {
    if (params != null) trackProviderClick(params)
    if (url != null) openUrl(url)
  }

  /**
   * Creates the list even for an empty page, so vendors is not null after any successful load.
   */
  fun appendVendors(items: List<Provider.Vendor>?) {
    if (vendors == null) {
      vendors = mutableListOf()
    }

    if (!items.isNullOrEmpty()) {
      vendors?.addAll(items)
    }
  }

  /**
   * Starts from defaultQuery (current city, mode 2), and the given filters overwrite those keys.
   * The location entry is taken out of the caller's map and replaced by location query keys, and
   * prefGeoIpId is then dropped.
   */
  override fun applyFilters(filters: MutableMap<String, Any>, removeLocation: Boolean) {
    val defaultParams: MutableMap<String, Any> = defaultQuery().toMutableMap()

    val location: LocationFilter? = filters.remove("location") as? LocationFilter

    if (location != null) {
      val querys = buildLocationQuery(location.regionId, location.latitude, location.longitude)
      filters.putAll(querys)
      defaultParams.remove("prefGeoIpId")
    }

    defaultParams.putAll(filters)

    // Removing the location drops the town, region and province keys and forces mode 4; the sector
    // key is dropped too when the stored group id is the string "1".
    if (removeLocation) {
      val key: Any? = getQuery()["id_grupo"]

      if (key is String && key == "1") defaultParams.remove("id_sector")

      defaultParams.remove("id_poblacion")
      defaultParams.remove("id_region")
      defaultParams.remove("id_provincia")
      defaultParams["mode"] = 4
    }

    loadWithMode(mode = LoadMode.DEFAULT, params = defaultParams)
  }

  override fun openSearch() {
    view.openSearch()
  }

  /**
   * Resets pageNumber as a side effect and reads the saved city, not VendorSearchState; the mode
   * is 2 only when that city has a town id.
   */
  fun buildDefaultCityQuery(): Map<String, Any> {
    pageNumber = 1

    val city = geolocationManager.getLastSelectedCity()
    val mode = if (city?.townId != null) 2 else null

    return buildQuery(
      sectorId, groupId, city?.regionId, null, null, null, null, null,
      pageNumber, mode, getSavedGeoPreferencesId()
    )
  }

  fun openVendorUrl(vendor: Provider.Vendor) {
    val lc: String = vendor.url ?: return
    val isNotEmpty: Boolean = lc.isNotEmpty()

    // Only a non-empty URL that matches Android's WEB_URL pattern is opened; any other is ignored.
    if (isNotEmpty && Patterns.WEB_URL.matcher(lc).matches()) view.openWebView(lc)
  }

  /**
   * A broad search wins. Without a deep link: a selected city gives a city page; otherwise a saved
   * geo-preferences id gives a city page; otherwise near-me when location is permitted, else the
   * default query. The last branch is reached only when a deep link is present, and only then is
   * hasSelectedCity skipped.
   */
  override fun loadInitialData() {
    val isLocationEnabled = geolocationManager.hasLocationPermission()
    val hasSearch = broadSearch.isNotEmpty()

    if (hasSearch) {
      // The query holds only the search key: no sector, group, page or location.
      loadWithMode(mode = LoadMode.DEFAULT, params = object : HashMap<String, Any>() {
        init {
          put("search", broadSearch)
        }
      })
    } else if (deepLink.isEmpty() && hasSelectedCity()) {
      loadCityPage(queryMode = null)
    } else if (deepLink.isEmpty() && isLocationEnabled) {
      if (getSavedGeoPreferencesId().isEmpty()) loadNearMe()
      else loadCityPage(queryMode = null)
    } else if (deepLink.isEmpty() && isLocationEnabled.not()) {
      if (getSavedGeoPreferencesId().isEmpty()) {
        loadDefault()
      } else {
        loadCityPage(queryMode = null)
      }
    } else {
      loadFromUrl(url = deepLink, withGeoPreferences = false)
    }
  }

  override fun setCitySearchBoxListener(citySearchBoxListener: CitySearchBoxListener) {
    cityBoxListener = citySearchBoxListener
  }

  /**
   * Order matters: the city is stored before the label is computed from it, and the lists are
   * cleared and set to null so the next load starts from an empty state.
   */
  override fun resetResults(city: Provider.City?) {
    view.clearList()
    updateCity(city)
    pageNumber = 1

    vendors?.let {
      it.clear()
      vendors = null
    }

    suggestedVendors?.let {
      it.clear()
      suggestedVendors = null
    }

    spotlightItems?.let {
      it.clear()
      spotlightItems = null
    }

    locationLabel = computeLocationLabel()
    cityBoxListener?.clearOrHideSearch()
  }

  /**
   * Sets totalItems to 0 as well as ending the list, so getItemCount stops adding suggestions
   * until the next response.
   */
  fun showNoResults() {
    isLastPage = true
    totalItems = 0
    view.showListEnd()
    view.stopRefreshing()
    view.hideLoadMore()
  }

  override fun getSpotlightItem(position: Int): DirectoryVendorMetadata.SpotlightItem? {
    if (position < 0) return null

    val items = spotlightItems
    val count = items?.size ?: 0

    // Any position at or beyond the spotlight count, or with no spotlights at all, returns null.
    return if (position <= count - 1) items?.get(position) else null
  }

  private fun applyMetadata(metadata: DirectoryVendorMetadata) {
    VendorSearchState.setBroadSearch(metadata.isBroadSearch)

    val pageTitle = metadata.pageTitle

    updateTitle(pageTitle ?: "")

    // The flag is cleared before the list is updated, so a loadNextPage triggered by the update
    // can start at once.
    loadingInProgress = false

    val totalItemsValue = metadata.totalItems ?: 0

    totalItems = totalItemsValue

    val spotlights = flagSystemManager.spotlightsCatalogEnabled

    if (spotlights) {
      // With the spotlights flag, the server's sector and group replace the local ones (empty when
      // absent), and later getQuery calls send them.
      sectorId = metadata.sectorId ?: ""
      groupId = metadata.groupId ?: ""
    }

    banner = metadata.banner

    val items = metadata.items
    // Items are appended before updateVendorList, so its size check counts this page.
    appendVendors(items)
    applySuggestions(metadata)
    applySpotlight(metadata)
    updateVendorList(items)
    view.setTitle(title)

    val location = metadata.location

    if (location != null) updateCity(location)

    geolocationManager.saveGeoPreferencesId(metadata.geoPreferencesId)

    // The web screens of the planner's current tab are passed to webUtils.
    val list = plannerDeepNavigationController.getScreensAt(plannerDeepNavigationController.getCurrentTabIndex()).orEmpty()
    webUtils.setNavigationItems(list.filterIsInstance<WebScreenView>())
    // The label becomes the geozone name, else the town name, else the region name; when all are
    // empty it stays "".
    locationLabel = ""

    val geozoneName = metadata.geozoneName
    val geozoneNotEmpty = geozoneName.isNullOrEmpty().not()

    if (geozoneNotEmpty) {
      locationLabel = metadata.geozoneName
    } else {
      val townName = metadata.townName
      val townNameNotEmpty = townName.isNullOrEmpty().not()

      if (townNameNotEmpty) {
        locationLabel = metadata.townName
      } else {
        val regionName = metadata.regionName
        val regionNotEmpty = regionName.isNullOrEmpty().not()

        if (regionNotEmpty) locationLabel = metadata.regionName
      }
    }
  }
}
