package net.wellavik.launcher.helpers

/**
 * The bar layout of one web tab: where its bars sit ("top", "bottom", "both"), where the keyboard
 * pushes them, and the content height TabBarLayout works out from both.
 */
class LauncherHelper {
    var barPosition: String? = null
    var keyboardPosition: String? = null
    var height: Int = 0
}
