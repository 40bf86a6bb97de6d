package net.wellavik.launcher.presentation.screens.providers

import android.app.Activity

import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.categories.CategoriesFragment

interface ProvidersSearchView {

    fun clearResults()

    fun getActivity(): Activity?

    fun setSearchQuery(value: String)

    fun getCategory(): CategoriesFragment.ScrollMode

    fun setCategory(value: CategoriesFragment.ScrollMode)

    fun hideContent()

    fun showContent()

    fun showLoading()

    fun hideLoading()

    /**
     * Non-null, unlike ProvidersView.setSearchView.
     */
    fun setSearchView(searchView: InstantAutoComplete)

    /**
     * Kotlin callers need not catch the declared IllegalAccessException, but Java callers must
     * handle it.
     */
    @Throws(IllegalAccessException::class)
    fun setSearchState(enabled: Boolean, searchQuery: String)

    fun showResultsFor(query: String)

    fun clearSearch()

    fun showRetry()

    fun hideProgress()
    fun applyFilters(query: String, sector: String, group: String, deepLink: String)
    fun showSearchHint(hint: String)
}
