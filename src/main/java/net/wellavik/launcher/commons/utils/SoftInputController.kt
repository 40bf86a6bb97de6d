/*
 * Contract for choosing the window's keyboard mode, dismissing the keyboard on touches and
 * measuring it through the visible display frame.
 */
package net.wellavik.launcher.commons.utils

import android.app.Activity
import android.view.View

interface SoftInputController {
    fun setAdjustResize(activity: Activity)
    fun setAdjustPan(activity: Activity)
    fun toggleSoftInputMode(activity: Activity)
    fun installKeyboardDismissListeners(activity: Activity, view: View)
    fun isKeyboardVisible(root: View?): Boolean
    fun getKeyboardHeight(rootView: View?): Int
}
