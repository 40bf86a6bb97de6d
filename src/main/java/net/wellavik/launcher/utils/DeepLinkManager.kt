package net.wellavik.launcher.utils

/**
 * Tells the app's own deep links apart from other URLs that reach the main screen.
 */
interface DeepLinkManager {
    fun isDeepLink(url: String?): Boolean
}
