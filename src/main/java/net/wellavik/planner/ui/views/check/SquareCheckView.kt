package net.wellavik.planner.ui.views.check

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatImageView
import net.wellavik.planner.ui.DrawableIds
import net.wellavik.planner.ui.StyleableAttrs

/**
 * Square check component.
 *
 * @constructor
 *
 * @param context               Application context.
 * @param attrs                 Attrs.
 * @param defStyleAttr          The default style resource of the attrs.
 */
class SquareCheckView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    private var checked: Boolean = false

    var checkedContentDescription: String? = null
    var uncheckedContentDescription: String? = null

    override fun getAccessibilityClassName(): CharSequence {
        return CheckBox::class.java.name
    }

    init {
        // Draws the unchecked image before attributes are read, so this image replaces any source
        // drawable given in XML.
        setChecked(false)
        attrs?.let {
            // Shares the CheckView attributes, but only the content descriptions are read. Image
            // and color attributes have no effect here.
            context.obtainStyledAttributes(attrs, StyleableAttrs.CheckView, defStyleAttr, 0).apply {
                checkedContentDescription = getString(StyleableAttrs.CheckView_checkedContentDescription)
                uncheckedContentDescription = getString(StyleableAttrs.CheckView_uncheckedContentDescription)
                recycle()
            }
        }
    }

    /**
     * Gets the current checked state of the view.
     *
     * @return  True if this view is checked, false otherwise.
     */
    fun isChecked() = checked

    /**
     * Modifies the checked state of the view.
     *
     * @param checked   The new checked state of the view.
     */
    fun setChecked(checked: Boolean) {
        // There is no animation. The image is replaced on every call, even when the state is
        // unchanged.
        this.checked = checked
        setImageResource(
            when (checked) {
                true -> DrawableIds.ic_square_check_on
                false -> DrawableIds.ic_square_check_off
            }
        )
    }
}
