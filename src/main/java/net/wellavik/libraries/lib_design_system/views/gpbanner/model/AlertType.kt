/*
 * Pairs each alert level with the colour resource for its background and the drawable for its
 * icon, so banner code reads both from one value.
 */
package net.wellavik.libraries.lib_design_system.views.gpbanner.model

import androidx.annotation.DrawableRes
import net.wellavik.libraries.lib_design_system.ColorRes
import net.wellavik.libraries.lib_design_system.Drawables

sealed class AlertType {

    @get:androidx.annotation.ColorRes
    abstract val backgroundRes: Int

    @get:DrawableRes
    abstract val iconRes: Int

    class Neutral : AlertType() {
        override val backgroundRes = ColorRes.alertNeutral
        override val iconRes = Drawables.icAlertNeutral
    }

    class Warning : AlertType() {
        override val backgroundRes = ColorRes.alertWarning
        override val iconRes = Drawables.icAlertWarning
    }

    class Error : AlertType() {
        override val backgroundRes = ColorRes.alertError
        override val iconRes = Drawables.icAlertError
    }

    companion object {
        /**
         * Maps 0, 1 and 2 to Neutral, Warning and Error, and any other index to null. Each call
         * builds a new instance, so callers match by type.
         */
        fun fromIndex(alertType: Int): AlertType? = when(alertType) {
            0 -> Neutral()
            1 -> Warning()
            2 -> Error()
            else -> null
        }
    }

}
