/*
 * Holds the settings a web view screen is built with: the screen, its home address, sizes for the
 * bars, padding and progress, zoom and offline options, login state and the JavaScript bridge. All
 * are read-only once constructed.
 */
package net.wellavik.launcher.presentation.screens.webview.viewmodel

import net.wellavik.launcher.presentation.screens.providers.ProvidersNavigation
import net.wellavik.launcher.presentation.screens.webview.WebViewScreen
import net.wellavik.launcher.presentation.screens.webview.javascriptinterfacemanager.JavascriptInterfaceManager

/**
 * Only dataProvider may be null.
 */
class WebViewConfig(
    val view: WebViewScreen,
    val urlHome: String,
    val titleBarHeight: Int,
    val toolbarHeight: Int,
    val contentPadding: Int,
    val progressHeight: Int,
    val scale: Float,
    val zoomEnabled: Boolean,
    val offlineMode: Boolean,
    val dataProvider: ProvidersNavigation?,
    val javascriptInterfaceManager: JavascriptInterfaceManager,
    val loggedIn: Boolean
) {
}
