/*
 * Draws a circular avatar card that can show a letter, an icon and an image over a background
 * color. Each property writes straight into the inflated layout, and the drawable and URL
 * properties also hide their view when given nothing. A layout listener keeps the corner radius at
 * half the shorter side. XML attributes seed the properties when the view is inflated from a
 * layout.
 */
package net.wellavik.planner.ui.views.avatar

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import kotlin.math.min
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.ui.ColorIds
import net.wellavik.planner.ui.StyleableAttrs
import net.wellavik.planner.ui.databinding.ViewAvatarBinding

class AvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private val defaultBackgroundColor = ContextCompat.getColor(context, ColorIds.defaultBackground)
    private val viewBinding = ViewAvatarBinding.inflate(LayoutInflater.from(context), this, true)

    var letter: String? = null
        set(value) {
            viewBinding.letter.text = value
            field = value
        }

    var color: ColorStateList?
        get() = viewBinding.root.cardBackgroundColor
        set(value) {
            // A null color falls back to the default background color rather than leaving the card
            // uncolored.
            viewBinding.root.setCardBackgroundColor(
                value ?: ColorStateList.valueOf(defaultBackgroundColor)
            )
        }

    var icon: Drawable?
        get() = viewBinding.icon.drawable
        set(value) {
            viewBinding.icon.setImageDrawable(value)
            viewBinding.icon.visibleOrGone(value != null)
        }

    var image: Drawable?
        get() = viewBinding.image.drawable
        set(value) {
            viewBinding.image.setImageDrawable(value)
            viewBinding.image.visibleOrGone(value != null)
        }

    var imageUrl: String? = null
        set(value) {
            // Shares the image view with the image property, so whichever is set last decides what
            // it shows, and a null or empty URL hides it.
            viewBinding.image.loadUrl(value)
            viewBinding.image.visibleOrGone(!value.isNullOrEmpty())
            field = value
        }

    init {
        // Keeps the card circular whatever size it is laid out at.
        viewTreeObserver.addOnGlobalLayoutListener { viewBinding.root.radius = min(height, width) / 2f }
        // Attributes are read only when the view comes from XML. The typed array is recycled once
        // all four are read, and a missing color attribute yields the default color.
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, StyleableAttrs.AvatarView, defStyle, 0)
            letter = ta.getString(StyleableAttrs.letter)
            color = ColorStateList.valueOf(ta.getColor(StyleableAttrs.color, defaultBackgroundColor))
            image = ta.getDrawable(StyleableAttrs.image)
            icon = ta.getDrawable(StyleableAttrs.icon)
            ta.recycle()
        }
    }
}
