package net.wellavik.libraries.lib_design_system.views.gplink

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import net.wellavik.libraries.lib_design_system.ColorRes

/**
 * A text action of the design system: tapping it does what its click listener says. A destructive
 * link (e.g. delete) shows in the active (red) colour.
 */
class GPLink @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var linkStyle: GpLinkStyle = GpLinkStyle.NORMAL
        set(value) {
            field = value
            setTextColor(ContextCompat.getColor(context, if (value == GpLinkStyle.DESTRUCTIVE) ColorRes.active else ColorRes.actionText))
        }

    init {
        linkStyle = GpLinkStyle.NORMAL
    }
}
