/*
 * Declares the loading, content, empty and error states of a providers screen.
 */
package net.wellavik.launcher.presentation.screens.providers

interface ProvidersProgressView {
    fun showEmpty()
    fun showContent()
    fun showLoading()
    fun hideLoading()
    fun hideContent()

    @Throws(IllegalAccessException::class)
    fun setSearchState(enabled: Boolean, searchQuery: String)
    fun showError(message: String)
}
