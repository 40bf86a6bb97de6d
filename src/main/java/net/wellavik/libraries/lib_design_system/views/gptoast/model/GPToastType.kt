/*
 * Defines toast styles as a fixed Default look or a Custom look built from caller-given resource
 * ids.
 */
package net.wellavik.libraries.lib_design_system.views.gptoast.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import net.wellavik.libraries.lib_design_system.R

sealed class GPToastType(
    @DrawableRes open val backgroundRes : Int,
    @DrawableRes open val iconRes : Int,
    @ColorRes open val textColorRes: Int,
) {
    /**
     * Default sets textColorRes to 0, which is not a valid resource id, so code using it must
     * treat 0 as no text color.
     */
    class Default : GPToastType(
        backgroundRes = R.color.gp_toast_background,
        iconRes = R.color.gp_toast_icon,
        textColorRes = 0
    ){
        companion object {
            /**
             * Default is not a data class, so comparing with DEFAULT by == checks identity.
             */
            val DEFAULT = Default()
        }
    }

    class Custom(
        @DrawableRes override val backgroundRes : Int,
        @DrawableRes override val iconRes : Int,
        @ColorRes override val textColorRes: Int,
    ) : GPToastType(
        backgroundRes = backgroundRes,
        iconRes = iconRes,
        textColorRes = textColorRes
    )
}
