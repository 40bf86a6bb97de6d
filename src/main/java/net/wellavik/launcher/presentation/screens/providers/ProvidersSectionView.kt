package net.wellavik.launcher.presentation.screens.providers

import android.app.Activity

/**
 * The vendors list screen as its presenter drives it.
 */
interface ProvidersSectionView {

    fun showContent()
    /**
     * Nullable, as a fragment's activity is.
     */
    fun getActivity(): Activity?
    fun showLoading()
    fun hideLoading()
    fun showError(isConnectionError: Boolean, message: String)
    fun stopRefreshing()
    fun hideLoadMore()
    fun showListEnd()
    fun navigateTo(url: String)
    fun openWebView(url: String)
    fun loadUrl(url: String)
    fun showFilters()
    fun hideFilters()
    fun openFilters(filters: Map<String, Any>, removeLocation: Boolean)
    fun openSearch()
    fun clearList()
    fun setTitle(title: String)
    /**
     * May return null, so callers must check it before use.
     */
    fun getVendorsView(): VendorsView2?
}
