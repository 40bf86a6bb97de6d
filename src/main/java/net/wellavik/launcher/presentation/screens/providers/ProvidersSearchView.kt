/*
 * Declares what the providers search screen's view offers its presenter. That covers the query and
 * category scroll mode, result display, loading and retry states, and filter application. It also
 * gives access to the host activity and a chatbot UI.
 */
package net.wellavik.launcher.presentation.screens.providers

import android.app.Activity

import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.categories.CategoriesFragment

interface ProvidersSearchView {

    fun clearResults()

    /**
     * The return is nullable, unlike provideActivity, which promises a non-null Activity.
     */
    fun getActivity(): Activity?

    fun setSearchQuery(query: String?)

    fun getCategory(): CategoriesFragment.ScrollMode

    /**
     * It accepts null even though getCategory never returns null.
     */
    fun setCategory(scrollMode: CategoriesFragment.ScrollMode?)

    fun hideContent()

    fun showContent()

    fun showLoading()

    fun hideLoading()

    fun setSearchView(autoCompleteView: InstantAutoComplete?)

    @Throws(IllegalAccessException::class)
    fun setSearchState(enabled: Boolean, searchQuery: String)

    fun showResultsFor(searchValue: String?)

    fun clearSearch()

    fun showRetry()

    fun hideProgress()
    /**
     * Any of the four filter values may be null.
     */
    fun applyFilters(category: String?, locationId: String?, regionId: String?, infoDate: String?)
    fun showSearchHint(url: String)

    /** The categories are shown: the loading view goes. */
    fun finishLoading()

    /** A search box took the focus. */
    fun showErrorMessage()

    fun getLegacyChatManager(): ChatbotUi

    /**
     * The return type is non-null, so callers need no null check here.
     */
    fun provideActivity(): Activity
}
