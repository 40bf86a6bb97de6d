package net.wellavik.launcher.helpers

import android.view.View
import net.wellavik.launcher.utils.TabBarLayout

/**
 * The bar layout of one web tab: where its bars sit ("top", "bottom", "both", "none"), where the
 * keyboard pushes them, and the content height TabBarLayout works out from both. The web tab's
 * presenter decides the layout from the URL it shows; the tab bar follows it and the web view
 * gets the height that is left.
 */
class LauncherHelper(
    private val listener: Listener? = null,
    private val tabBarView: View? = null,
    private val toolbarOffset: Float = 0f,
    private val headerHeight: Int = 0,
    private val tabPosition: Int = 0,
    private val statusBarHeight: Int = 0,
    private val webViewHeightHelper: TabBarLayout? = null
) {
    var barPosition: String? = null
    var keyboardPosition: String? = null
    var height: Int = 0

    private var pinned = false

    /** The web tab the bars belong to. */
    interface Listener {
        fun setWebViewHeight(height: Int)
    }

    /**
     * A root page without its own toolbar shows only the tab bar; any other page shows both bars.
     */
    fun updateUrlWithBars(url: String?, isRootPage: Boolean, showToolbar: Boolean, navigationV2: Boolean) {
        setBarVisibility(if (isRootPage && !showToolbar && !navigationV2) "bottom" else "both", "both")
    }

    fun openUrlWithBars(url: String?, isRootPage: Boolean, showToolbar: Boolean, navigationV2: Boolean) {
        updateUrlWithBars(url, isRootPage, showToolbar, navigationV2)
    }

    fun setBarVisibility(visibility: String, lock: String) {
        barPosition = visibility
        keyboardPosition = lock
        tabBarView?.visibility = if (isBottomBarVisible()) View.VISIBLE else View.GONE
        setBarsOffset(0f)
        webViewHeightHelper?.applyTabConfig(this)
        if (height > 0) {
            listener?.setWebViewHeight(height)
        }
    }

    /** Pinned bars stay where they are while the page scrolls. */
    fun setBarsPinned(pinned: Boolean) {
        this.pinned = pinned
        if (pinned) setBarsOffset(0f)
    }

    fun showErrorBars() = setBarVisibility("both", "both")

    fun hideBars() = setBarVisibility("none", "none")

    fun isTopBarVisible() = barPosition == "top" || barPosition == "both"

    fun isBottomBarVisible() = barPosition == null || barPosition == "bottom" || barPosition == "both"

    fun getBarsPosition(): String = barPosition ?: "both"

    /** How far the bars move out of the way while scrolling: the header and the status bar. */
    fun getBarsHeight(): Float = (headerHeight + statusBarHeight).toFloat()

    /** Moves the tab bar down by offset pixels (0 shows it whole), unless the bars are pinned. */
    fun setBarsOffset(offset: Float) {
        if (!pinned || offset == 0f) {
            tabBarView?.translationY = offset.coerceIn(0f, getBarsHeight().coerceAtLeast(0f))
        }
    }

    /** A page's fixed bottom bar of the given height takes that much room from the web view. */
    fun updateProgress(bottomBarHeight: Int) {
        webViewHeightHelper?.applyTabConfig(this)
        if (height > 0) {
            listener?.setWebViewHeight(height - bottomBarHeight)
        }
    }
}
