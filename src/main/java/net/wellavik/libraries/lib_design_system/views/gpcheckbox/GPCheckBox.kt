package net.wellavik.libraries.lib_design_system.views.gpcheckbox

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import net.wellavik.libraries.lib_design_system.R

/**
 * Check box of the design system: the box is tinted in the active colour when checked and grey
 * when not. Its label is a separate view of the screen.
 */
class GPCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.checkboxStyle
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    init {
        CompoundButtonCompat.setButtonTintList(
            this,
            ContextCompat.getColorStateList(context, R.color.gp_check_box_tint)
        )
    }
}
