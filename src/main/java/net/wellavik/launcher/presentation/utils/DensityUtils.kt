/*
 * Reports two screen density checks from the context's densityDpi, compared against the platform's
 * XHIGH and XXHIGH buckets.
 */
package net.wellavik.launcher.presentation.utils

import android.content.Context
import android.util.DisplayMetrics

class DensityUtils {

    companion object DensityUtilsCompanion {

        fun isHighDensity(context: Context): Boolean {
            return context.resources.displayMetrics.densityDpi >= DisplayMetrics.DENSITY_XHIGH
        }

        /**
         * The range starts just above XHIGH, so any density this accepts also passes
         * isHighDensity; XHIGH itself passes only isHighDensity.
         */
        fun isMidDensity(context: Context): Boolean {
            return context.resources.displayMetrics.densityDpi > DisplayMetrics.DENSITY_XHIGH &&
                context.resources.displayMetrics.densityDpi < DisplayMetrics.DENSITY_XXHIGH
        }
    }
}
