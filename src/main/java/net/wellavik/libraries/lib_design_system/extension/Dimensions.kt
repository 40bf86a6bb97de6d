/*
 * Converts dp to pixels with the system display density, rounding up: 10 dp at density 2.625 gives
 * 26.25, so 27.
 */
package net.wellavik.libraries.lib_design_system.extension

import android.content.res.Resources
import kotlin.math.ceil

fun dpToPx(dp: Int): Int {
    val resources = Resources.getSystem()
    val scale = resources.displayMetrics.density
    return ceil((dp * scale)).toInt()
}
