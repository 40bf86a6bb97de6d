package net.wellavik.launcher.presentation.screens.providers

import android.app.Activity

interface ProvidersSectionView {

    fun hideContent()
    fun showContent()
    /**
     * Non-null here, unlike the nullable getActivity in ProvidersView and VendorsView2.
     */
    fun getActivity(): Activity
    fun showLoading()
    fun hideLoading()
    fun setSearchState(enabled: Boolean, searchQuery: String)
    fun showVendorsFor(query: String)
    fun showEmpty()
    fun showCategoryTitle(title: String)
    fun showRetry()
    fun hideRetry()
    fun showVendorError(message: String)
    fun showNoVendors()
    fun showSearchHint(hint: String)
    fun showSortOptions()
    fun hideFilters()
    fun updateParams(queryMap: Map<String, Any>?, sortChange: Boolean)
    /**
     * May return null, so callers must check it before use.
     */
    fun getVendorsView(): VendorsView2?
}
