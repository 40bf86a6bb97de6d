/*
 * Shrinks TabLayout tabs to their content. Each tab's minimum width and horizontal padding are
 * cleared, then 8dp margins are set between tabs and none at the outer edges. The layout is
 * requested once, after every tab is changed.
 */
package net.wellavik.libraries.android.extensions

import android.view.ViewGroup
import com.google.android.material.tabs.TabLayout

fun TabLayout.wrapTabIndicator() {
    // With density 2, this gives a margin of 16px.
    val tabMarginPx = context
        ?.resources
        ?.displayMetrics
        ?.let { (8 * it.density).toInt() }
        ?: return

    (this.getChildAt(0) as? ViewGroup)?.also {
        val count = it.childCount
        for (i in 0 until count) {
            val childAt = it.getChildAt(i)
            childAt.minimumWidth = 0
            childAt.setPadding(
                0,
                childAt.paddingTop,
                0,
                childAt.paddingBottom
            )
            val param: ViewGroup.MarginLayoutParams? =
                childAt.layoutParams as? ViewGroup.MarginLayoutParams
            param?.also { layoutParam ->
                when (i) {
                    // A single tab matches this branch first, so it gets only a right margin.
                    0 -> layoutParam.setMargins(0, 0, tabMarginPx, 0)
                    count - 1 -> layoutParam.setMargins(tabMarginPx, 0, 0, 0)
                    else -> layoutParam.setMargins(tabMarginPx, 0, tabMarginPx, 0)
                }
            }
        }
        it.requestLayout()
    }
}
