/*
 * Declares the visible states of a providers list, including empty, loading, no results and a
 * pending-search result.
 */
package net.wellavik.launcher.presentation.screens.providers

interface ProvidersStateView {
    fun showEmpty()
    fun showContent()
    fun showLoading()
    fun hideLoading()
    fun hideContent()
    fun hideSearchError()

    @Throws(IllegalAccessException::class)
    fun setSearchState(enabled: Boolean, searchQuery: String)
    fun showNoResults()

    /**
     * pendingTitle and pendingLink may both be null.
     */
    fun setSearchResult(hasPendingMessages: Boolean, pendingTitle: String?, pendingLink: String?)

    fun hideList()

    fun reloadMessages()
}
