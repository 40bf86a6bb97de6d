/*
 * Declares the contract between the categories screen and its views. It covers category list
 * access, the search query and scroll-mode state, and toggles for search, refresh and loading. It
 * also covers suggestion dialogs, keyboard and progress hiding, and filter application.
 */
package net.wellavik.launcher.presentation.screens.providers

import android.app.Activity

import net.wellavik.launcher.presentation.core.view.InstantAutoComplete
import net.wellavik.launcher.presentation.screens.providers.categories.CategoriesFragment
import net.wellavik.launcher.presentation.screens.providers.categories.model.Category2
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.planner.ui.views.connectionerror.ErrorStateAction

/**
 * The categories screen's presenter as its views use it; its connection error's retry reloads the
 * categories.
 */
interface ProvidersView : ErrorStateAction {

    fun reloadCategories()

    /**
     * This is a default body, so implementers need not override onRetry; it forwards to whatever
     * their reloadCategories does.
     */
    override fun onRetry() = reloadCategories()

    /**
     * The list type is non-null, though the list may still be empty.
     */
    fun getCategories(): List<Category2>
    fun scrollToTop()
    fun getCategory(): CategoriesFragment.ScrollMode
    /**
     * It takes null even though getCategory returns a non-null ScrollMode.
     */
    fun setCategory(scrollMode: CategoriesFragment.ScrollMode?)
    fun clearSearch()
    fun getSearchQuery(): String?
    fun setSearchQuery(query: String?)
    fun setFavouriteSelected(selected: Boolean)
    fun hasFavourites(): Boolean
    fun isRefreshing(): Boolean
    fun setSearchEnabled(searchEnabled: Boolean)
    fun setRefreshEnabled(refreshEnabled: Boolean)
    fun setLoadingVisible(loadingVisible: Boolean)
    fun showRetry()
    fun showEmptyState()
    /**
     * query and callback may both be null.
     */
    fun showSuggestionsDialog(query: String?, callback: SuggestsCallback?)
    fun dismissDialog()
    fun showSuggestion(suggest: Provider.Suggest?)
    fun showErrorMessage()
    fun hideKeyboard()
    fun hideProgress()
    fun setSearchView(searchView: InstantAutoComplete?)
    /**
     * The four parameters differ in name and order from ProvidersSearchView.applyFilters, so match
     * arguments by name, not position.
     */
    fun applyFilters(display: String?, id: String?, groupId: String?, sectorId: String?)
    /**
     * The return is nullable, so callers must check for a missing activity.
     */
    fun getActivity(): Activity?
    fun onCleared()
}
