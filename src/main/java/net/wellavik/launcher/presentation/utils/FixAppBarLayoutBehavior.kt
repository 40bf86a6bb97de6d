/*
 * Halts a fling that pushes the app bar against its fully expanded or fully collapsed edge. The
 * pre-scroll and scroll callbacks each let the standard behaviour run, then pass their vertical
 * distance to a single edge check.
 */
package net.wellavik.launcher.presentation.utils

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout

/**
 * Stops a non-touch nested scroll of the target once the app bar has reached either edge.
 */
class FixAppBarLayoutBehavior : AppBarLayout.Behavior() {
    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // The parent runs first, so the offset read afterwards already includes this step.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
        stopFlingAtEdge(dy, child, target, type)
    }

    override fun onNestedScroll(
        coordinatorLayout: CoordinatorLayout,
        child: AppBarLayout,
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        type: Int
    ) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        stopFlingAtEdge(dyUnconsumed, child, target, type)
    }

    fun stopFlingAtEdge(dy: Int, layout: AppBarLayout, view: View, type: Int) {
        // Only non-touch scrolls (type 1) are stopped
        if (type != 1) return
        val offset = topAndBottomOffset
        // An offset of 0 means expanded and -totalScrollRange means collapsed. With a range of
        // 150, dy -5 at offset 0 or dy 5 at -150 stops the fling.
        if (dy < 0 && offset == 0 || dy > 0 && offset == -layout.totalScrollRange) {
            ViewCompat.stopNestedScroll(view, ViewCompat.TYPE_NON_TOUCH)
        }
    }
}
