package net.wellavik.libraries.lib_design_system.views.gpswitch

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import net.wellavik.libraries.lib_design_system.extension.createDefaultThumbTint
import net.wellavik.libraries.lib_design_system.extension.createDefaultTrackTint

/**
 * Switch of the design system, with its thumb and track coloured by checked state.
 */
class GPSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.switchStyle
) : SwitchCompat(context, attrs, defStyleAttr) {

    init {
        thumbTintList = createDefaultThumbTint()
        trackTintList = createDefaultTrackTint()
    }
}
