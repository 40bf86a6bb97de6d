package net.wellavik.libraries.android.extensions

import android.content.res.Resources
import kotlin.math.ceil

/**
 * Converts DP to PX
 * @param dp The dp value
 * @return The px value
 */
fun dpToPx(dp: Float): Int = ceil(dp * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Rounds up and uses the system density, so 1 dp at density 1.5 gives 2 px.
 */
fun dpToPx(dp: Int) = ceil(dp * Resources.getSystem().displayMetrics.density).toInt()
