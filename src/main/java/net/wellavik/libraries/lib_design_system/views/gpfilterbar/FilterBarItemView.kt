/*
 * Renders one filter-bar entry as a centred text view whose look follows a single checked flag.
 * Setting checked, in code or from the checked XML attribute during construction, runs
 * updateAppearance, which switches background tint, text colour and font between active and
 * inactive resources.
 */
package net.wellavik.libraries.lib_design_system.views.gpfilterbar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import net.wellavik.libraries.lib_design_system.ColorRes
import net.wellavik.libraries.lib_design_system.DrawableRes
import net.wellavik.libraries.lib_design_system.FontRes
import net.wellavik.libraries.lib_design_system.Styleable
import net.wellavik.libraries.lib_design_system.extension.dpToPx

internal class FilterBarItemView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * The setter restyles on every assignment, even when the value is unchanged.
     */
    var checked = false
        set(value) {
            field = value
            updateAppearance(value)
        }

    init {
        // To apply same gravity for "text" when view has custom size
        gravity = Gravity.CENTER
        typeface = ResourcesCompat.getFont(context, FontRes.regular)
        textSize = 16f
        setBackgroundResource(DrawableRes.filterBarItemBackground)
        setPadding(dpToPx(15), 0, dpToPx(15), 0)

        // Without attributes, updateAppearance does not run here, so the tint and text colour stay
        // at their defaults until checked is first set.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(attrs, Styleable.FilterBarItemView, defStyleAttr, 0)
            checked = typedArray.getBoolean(Styleable.FilterBarItemView_checked, false)
            // The TypedArray must be recycled once read so the framework can reuse it.
            typedArray.recycle()
        }
    }

    /**
     * Calling this directly restyles the view without changing checked.
     */
    fun updateAppearance(selectedValue: Boolean) {
        val bgColor = if (selectedValue) ColorRes.active else ColorRes.inactive
        val textColor = if (selectedValue) ColorRes.active else ColorRes.inactiveText
        val font = if (selectedValue) FontRes.emphasized else FontRes.regular

        // Tinting recolours the background drawable and keeps its shape.
        backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(context, bgColor))
        typeface = ResourcesCompat.getFont(context, font)
        setTextColor(ContextCompat.getColor(context, textColor))
    }
}
