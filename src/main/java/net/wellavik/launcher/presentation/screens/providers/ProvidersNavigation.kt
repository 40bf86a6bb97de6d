/*
 * Declares the navigation the providers screens ask of their host. It fetches fragments by
 * position or role, creates web-view and vendor fragments, opens vendors for a city, and switches
 * tabs and the inbox.
 */
package net.wellavik.launcher.presentation.screens.providers

import androidx.fragment.app.Fragment

import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment

interface ProvidersNavigation {
    /**
     * The return is nullable, so a position may have no fragment.
     */
    fun getFragment(position: Int): Fragment?
    fun getWebViewFragment(): Fragment?
    fun getHomeFragment(): Fragment?
    fun getInboxFragment(): Fragment?
    fun showEmptyState()
    fun hideHome()
    /**
     * addToStack defaults to true and clear to false, so a caller passing only url and titleId
     * gets those values.
     */
    fun createWebViewFragmentInNativePart(url: String, titleId: Int, addToStack: Boolean = true, clear: Boolean = false)
    /**
     * The return is a nullable VendorsFragment, so callers must check it before use.
     */
    fun createVendorsFragment(categoryId: String): VendorsFragment?
    fun createFilteredVendorsFragment(sector: String, group: String, deepLink: String, query: String, page: Int): VendorsFragment?
    fun openVendors(map: Map<String, Any>, name: String, city: Provider.City)
    fun showFragmentAt(position: Int)
    fun showMessageTab(tabHandler: Int?)
    fun selectTab(tabIndex: Int)
    fun openTab(position: Int)
    /**
     * position defaults to null when a caller leaves it out.
     */
    fun showInboxHome(position: Int? = null)
    fun showInbox()
}
