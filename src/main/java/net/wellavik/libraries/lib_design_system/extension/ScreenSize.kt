/*
 * Returns the default display's width and height in pixels, read through the deprecated
 * DisplayMetrics API.
 */
package net.wellavik.libraries.lib_design_system.extension

import android.app.Activity
import android.util.DisplayMetrics
import android.util.Size

@Suppress("DEPRECATION")
fun Activity.screenSize(): Size? {
    val metrics = DisplayMetrics()
    windowManager.defaultDisplay.getMetrics(metrics)
    return Size(metrics.widthPixels, metrics.heightPixels)
}
