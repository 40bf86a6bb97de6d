/*
 * Reports the soft keyboard's height to a callback, minus the bars height when the callback says
 * the bars are visible. Construction computes it once. A layout listener on TabBarLayout's shared
 * root group then recomputes it on each layout change. This continues until detach removes the
 * listener and drops the callback.
 */
package net.wellavik.launcher.utils

import android.view.View
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.commons.utils.SoftInputController

class LayoutHeightTracker(
    private var callback: HeightCallback?,
    private val keyboardUtils: SoftInputController
) {
    private var layoutListener: View.OnLayoutChangeListener? = null

    init {
        refreshOffset()
        layoutListener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(view: View?, i1: Int, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int, i8: Int) {
                refreshOffset()
            }
        }
        TabBarLayout.getRootGroup()?.addOnLayoutChangeListener(layoutListener)
    }

    fun detach() {
        TabBarLayout.getRootGroup()?.removeOnLayoutChangeListener(layoutListener)
        callback = null
        layoutListener = null
    }

    fun refreshOffset() {
        var keyboardHeight = keyboardUtils.getKeyboardHeight(TabBarLayout.getRootGroup())
        // A null callback makes this false, so no subtraction happens and the report below is
        // skipped as well.
        if (callback?.areBarsVisible() == true) {
            keyboardHeight -= TabBarLayout.getRootGroup()?.context?.resources?.getDimension(R.dimen.bars_height)?.toInt()!!
        }
        callback?.onHeightChanged(keyboardHeight)
    }

    interface HeightCallback {
        fun areBarsVisible(): Boolean
        fun onHeightChanged(height: Int)
    }
}
