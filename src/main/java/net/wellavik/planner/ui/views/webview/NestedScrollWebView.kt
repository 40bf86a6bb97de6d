/*
 * Adds the nested-scrolling child protocol to WebView, delegating it to a
 * NestedScrollingChildHelper, and drives that protocol from onTouchEvent. On each move the
 * finger's travel is first offered to the nested parent, then the rest goes to WebView's own
 * scrolling, and whatever the page could not scroll is offered to the parent again. The parent may
 * shift this view on screen between those steps, so a running offset is kept and applied to the
 * touch coordinates, letting WebView see one steady gesture. The script and url helpers skip null
 * or empty input.
 */
package net.wellavik.planner.ui.views.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import androidx.core.view.ViewCompat

/**
 * The web sections' WebView: it takes part in nested scrolling, so the app bar of the
 * CoordinatorLayout around it collapses and expands as the page scrolls, and it runs the page
 * scripts the app sends.
 */
class NestedScrollWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs), NestedScrollingChild {

    private val childHelper = NestedScrollingChildHelper(this)
    /**
     * The helper fills this on each dispatch. Index 1 holds the view's vertical shift in the
     * window caused by the parent.
     */
    private val scrollOffset = IntArray(2)
    private val scrollConsumed = IntArray(2)
    /**
     * The touch y of the previous event, in view coordinates, corrected for shifts made by the
     * parent.
     */
    private var lastY = 0
    /**
     * Total vertical shift during the current gesture. It is added to every copied event so that
     * the coordinates WebView receives stay continuous.
     */
    private var nestedOffsetY = 0

    init {
        isNestedScrollingEnabled = true
    }

    /** The height of the whole page, in pixels. */
    val scrollRange: Int
        get() = computeVerticalScrollRange()

    /** Runs a script in the page; its result is discarded. Null or empty scripts are skipped. */
    fun runJavascript(script: String?) {
        if (!script.isNullOrEmpty()) {
            evaluateJavascript(script, null)
        }
    }

    /** A push's link opens in this web view. */
    fun handlePushUrl(url: String?) {
        if (!url.isNullOrEmpty()) loadUrl(url)
    }

    /**
     * Same as runJavascript, for a script that is never null.
     */
    fun executeJavascript(javascript: String) {
        runJavascript(javascript)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A copy is adjusted and passed on, leaving the caller's event unchanged. The copy is
        // recycled before returning.
        val motion = MotionEvent.obtain(event)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            nestedOffsetY = 0
        }
        motion.offsetLocation(0f, nestedOffsetY.toFloat())
        val y = event.y.toInt()
        val handled: Boolean
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = y
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL)
                handled = super.onTouchEvent(motion)
            }
            MotionEvent.ACTION_MOVE -> {
                // Positive while the finger moves up. Example: lastY 500 and y 470 give deltaY 30.
                // If the parent consumes 20 and shifts the view up by 20, then 10 is left for the
                // page.
                var deltaY = lastY - y
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1]
                    motion.offsetLocation(0f, -scrollOffset[1].toFloat())
                    nestedOffsetY += scrollOffset[1]
                }
                lastY = y - scrollOffset[1]
                val oldScrollY = scrollY
                handled = super.onTouchEvent(motion)
                val scrolledY = scrollY - oldScrollY
                // Reports what the page scrolled and what it did not. Example: deltaY 10 with the
                // page already at its end gives scrolledY 0, so all 10 go back to the parent.
                if (dispatchNestedScroll(0, scrolledY, 0, deltaY - scrolledY, scrollOffset)) {
                    lastY -= scrollOffset[1]
                    nestedOffsetY += scrollOffset[1]
                }
            }
            else -> {
                // Up, cancel and every other action end the nested scroll after WebView has
                // handled the event.
                handled = super.onTouchEvent(motion)
                stopNestedScroll()
            }
        }
        motion.recycle()
        return handled
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.isNestedScrollingEnabled = enabled
    }

    override fun isNestedScrollingEnabled() = childHelper.isNestedScrollingEnabled

    override fun startNestedScroll(axes: Int) = childHelper.startNestedScroll(axes)

    override fun stopNestedScroll() = childHelper.stopNestedScroll()

    override fun hasNestedScrollingParent() = childHelper.hasNestedScrollingParent()

    override fun dispatchNestedScroll(dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, offsetInWindow: IntArray?) =
        childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)

    override fun dispatchNestedPreScroll(dx: Int, dy: Int, consumed: IntArray?, offsetInWindow: IntArray?) =
        childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)

    override fun dispatchNestedFling(velocityX: Float, velocityY: Float, consumed: Boolean) =
        childHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreFling(velocityX: Float, velocityY: Float) =
        childHelper.dispatchNestedPreFling(velocityX, velocityY)
}
