package net.wellavik.libraries.android.extensions

import android.content.res.Resources
import kotlin.math.ceil

/**
 * Converts DP to PX
 * @param dp The dp value
 * @return The px value
 */
fun dpToPx(dp: Float): Int = ceil(dp * Resources.getSystem().displayMetrics.density).toInt()
