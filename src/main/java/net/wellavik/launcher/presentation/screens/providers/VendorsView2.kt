/*
 * Declares the vendors list view as its presenter drives it. It exposes the current category,
 * group, title and query, and positional access to vendors and spotlight items. It also covers
 * banner, filter, sort and paging state, saving and opening vendors, and tracking. getVendorsView
 * returns a ProvidersSectionView, whose own getVendorsView returns a VendorsView2, so each side
 * can reach the other.
 */
package net.wellavik.launcher.presentation.screens.providers

import android.app.Activity

import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.vendors.models.DirectoryVendorMetadata
import net.wellavik.launcher.presentation.screens.webview.WebViewLocationHelper

interface VendorsView2 {

    fun getSelectedPosition(): Int
    fun getCategoryName(): String?
    fun getCategoryId(): String?
    fun getGroupId(): String?
    fun getTitle(): String?
    fun getSearchQuery(): String?
    fun prepareResults()
    fun getVendorCount(): Int
    /**
     * The return is nullable, so callers must handle a missing section view.
     */
    fun getVendorsView(): ProvidersSectionView?
    fun getActivity(): Activity?
    fun getVendor(position: Int): Provider.Vendor?
    fun showVendorDetails(vendor: VendorsView)
    fun showVendorMessage(message: String)
    fun showCity(city: Provider.City)
    fun setCity(city: Provider.City)
    fun setEmptyState(emptyState: Boolean)
    fun dismissDialog()
    fun showNoVendors()
    fun showVendorList()
    /**
     * Null while the list has no banner; hasBanner() tells the same.
     */
    fun getBanner(): DirectoryVendorMetadata.Banner?
    fun hasBanner(): Boolean
    fun showBanner(title: String, show: Boolean)
    fun setBannerVisible(visible: Boolean)
    /**
     * onSuccess and onError default to null, so a caller may save without hearing the outcome;
     * each takes no arguments.
     */
    fun saveVendor(position: Int, onSuccess: (() -> Unit)? = null, onError: (() -> Unit)? = null)
    /**
     * id may be null, and vendor is a VendorsView rather than the Provider.Vendor that getVendor
     * returns.
     */
    fun openVendor(id: String?, vendor: VendorsView, saved: Boolean)
    fun showFilters()
    fun isFiltered(): Boolean
    fun isSpotlightVisible(): Boolean
    fun hasVendors(): Boolean
    fun resetFilters()
    fun setFavouriteVisible(visible: Boolean)
    fun setRefreshEnabled(refresh: Boolean)
    fun hideFilters()
    fun showFilterDialog(tag: String)
    /**
     * The return is nullable, so callers must check it before routing.
     */
    fun getWebViewRouter(): WebViewLocationHelper?
    fun showWebView(deepLink: String?)
    fun showPage(page: Int)
    fun showSortOrder(currentOrder: String)
    /**
     * queryMap is a nullable MutableMap, so the callee is allowed to change the caller's map.
     */
    fun updateParams(queryMap: MutableMap<String, Any>?, sortChange: Boolean)
    fun getVendorSize(): Int
    fun refreshSpotlight()
    fun showCategory(categoryId: String?)
    fun hideSpotlight()
    /**
     * The return is nullable, like getVendor, so a position may yield no item.
     */
    fun getSpotlightItem(position: Int): DirectoryVendorMetadata.SpotlightItem?
    fun refreshVendors()
    /**
     * The map may be null, and its values are typed only as Any.
     */
    fun getVendorMetadata(): Map<String, Any>?
    fun trackVendorView(categoryId: String?, params: ProvidersTrackingParams?)
    fun trackScreen()
}
