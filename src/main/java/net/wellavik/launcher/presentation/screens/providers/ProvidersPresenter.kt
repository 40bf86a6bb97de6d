/*
 * Declares what the vendors list screen can ask of its presenter. It has read-only handles (view,
 * deep link, geolocation helper, activity) and mutable list state (group, sector, title, totals,
 * paging and location flags). It also declares the calls for loading, filtering, city search, item
 * lookup and navigation. Because it extends ConnectionErrorPresenter, the same object can also
 * serve the connection-error view.
 */
package net.wellavik.launcher.presentation.screens.providers

import android.app.Activity
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.vendors.models.DirectoryVendorMetadata
import net.wellavik.launcher.presentation.screens.webview.WebViewLocationHelper
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorPresenter

/**
 * The presenter of a vendors list: a category (group and sector) in a city, or a search, or a
 * directory link; pages of vendors, the spotlights, the city search and favourites.
 */
interface ProvidersPresenter : ConnectionErrorPresenter {
    val view: ProvidersSectionView
    var groupId: String
    var sectorId: String
    var title: String
    val deepLink: String
    val geolocationManager: WebViewLocationHelper
    var totalItems: Int
    var locationLabel: String?
    var isLastPage: Boolean
    var isReady: Boolean
    var isLocationCleared: Boolean
    /**
     * Nullable, so a list may have no banner at all.
     */
    var banner: DirectoryVendorMetadata.Banner?
    val activity: Activity?

    fun loadInitialData()
    fun refreshVendors()
    fun loadNextPage()
    fun loadNearMe()
    fun loadFromUrl(url: String, withGeoPreferences: Boolean)
    fun loadUrl(url: String)
    fun onFiltersUrl(url: String)
    fun applyFilters(filters: MutableMap<String, Any>, removeLocation: Boolean)
    /**
     * getQuery returns a read-only Map, but applyFilters takes a MutableMap. A query read here
     * must therefore be copied into a mutable map before it is passed back.
     */
    fun getQuery(): Map<String, Any>
    fun hasSelectedCity(): Boolean
    fun onCitySelected(city: Provider.City)
    fun removeLocation()
    /**
     * query may be null. The box to answer is passed with each call, while
     * setCitySearchBoxListener takes a box on its own.
     */
    fun searchCities(query: String?, citySearchBoxListener: CitySearchBoxListener, isNearYou: Boolean)
    fun setCitySearchBoxListener(citySearchBoxListener: CitySearchBoxListener)
    fun hideCitySearchBox(onlyIfVisible: Boolean)
    fun clearCitySearch()
    fun resetResults(city: Provider.City?)
    fun getItemCount(): Int
    /**
     * The nullable result means callers must handle a position that yields no vendor; the same
     * holds for getSpotlightItem.
     */
    fun getVendor(position: Int): Provider.Vendor?
    fun getSpotlightCount(): Int
    fun getSpotlightItem(position: Int): DirectoryVendorMetadata.SpotlightItem?
    fun onVendorClick(position: Int)
    fun onProviderClick(url: String?, params: ProvidersTrackingParams?)
    /**
     * Both callbacks are nullable, so a caller may pass null for an outcome it does not need to
     * react to.
     */
    fun addToFavorites(position: Int, onSuccess: (() -> Unit)?, onError: (() -> Unit)?)
    fun openWebView(url: String)
    fun showFilters()
    fun openSearch()
    fun openPlanner()
    fun onSessionChanged(isLoggedIn: Boolean)
    fun onResume()
}
