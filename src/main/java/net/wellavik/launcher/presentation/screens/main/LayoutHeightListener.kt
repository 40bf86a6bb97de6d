/*
 * On every layout change, ignores the passed bounds and collapses the activity's panel when the
 * activity's keyboard check, given the frame layout's current height, reports the keyboard as
 * shown.
 */
package net.wellavik.launcher.presentation.screens.main

import android.view.View
import android.widget.FrameLayout

class LayoutHeightListener(val layout: FrameLayout, val activity: MainActivity) : View.OnLayoutChangeListener {
    override fun onLayoutChange(view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (activity.isKeyboardShown(layout.height)) {
            activity.collapsePanel()
        }
    }
}
