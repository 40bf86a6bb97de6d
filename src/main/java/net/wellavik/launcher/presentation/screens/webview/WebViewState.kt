/*
 * Exposes mutable scroll offset, alpha, integer state and app-bar offset for a web view, plus a
 * URL-handling check.
 */
package net.wellavik.launcher.presentation.screens.webview

interface WebViewState {
    val scrollOffset: Float
    fun setScrollOffset(offset: Float)
    fun getAlpha(): Float
    fun setAlpha(alpha: Float)
    fun getState(): Int
    fun setState(state: Int)
    fun setAppBarOffset(offset: Float)
    fun isUrlHandled(url: String): Boolean
}
