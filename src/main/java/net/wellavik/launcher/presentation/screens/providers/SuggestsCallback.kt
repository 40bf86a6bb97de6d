package net.wellavik.launcher.presentation.screens.providers

import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider

/**
 * A search box of the categories screen that shows the server's suggestions for its text.
 */
interface SuggestsCallback {
    fun hasSearchFocus(): Boolean
    fun clearSearchFocus()
    fun dismissSearch()
    fun showSuggestions(suggests: List<Provider.Suggest>, query: String?)
}
