package net.wellavik.libraries.lib_design_system.views.gpbanner.model

import androidx.annotation.ColorInt

/**
 * The background colour of a GPBanner.
 */
sealed class BannerBackground(@ColorInt val color: Int) {
    object Standard : BannerBackground(0xFFFCE4EC.toInt())
}
