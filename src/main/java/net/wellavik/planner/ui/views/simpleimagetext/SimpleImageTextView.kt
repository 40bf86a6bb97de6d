/*
 * A constraint layout with an optional leading icon, a title text inside a card and an optional
 * trailing action icon. Its properties forward their values to those children. Init reads XML
 * attributes through the same setters. It then moves the vertical padding declared on the view
 * itself into the card's content padding and into the icon's top and bottom margins, leaving the
 * view with zero vertical padding.
 */
package net.wellavik.planner.ui.views.simpleimagetext

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.setHtmlWithUrlClick
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.databinding.ViewSimpleImageTextBinding

class SimpleImageTextView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    val defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val viewBinding = ViewSimpleImageTextBinding.inflate(LayoutInflater.from(context), this, true)

    // Vertical padding declared on the view; moved onto the title card and the icon margins in init
    private val initialPaddingTop = paddingTop
    /**
     * These are read during property initialization, which runs before the init block zeroes the
     * view's padding, so they still hold the declared values.
     */
    private val initialPaddingBottom = paddingBottom

    var text: String? = null
        set(value) {
            field = value
            viewBinding.tvImageTextTitle.text = field
        }

    /**
     * This setter uses TextView's scaled-pixel size. Init and setTextSizeWithUnit size the text
     * directly without updating this field.
     */
    var textSize: Float = 0f
        set(value) {
            field = value
            viewBinding.tvImageTextTitle.textSize = field
        }

    var letterSpacing: Float = 0f
        set(value) {
            field = value
            viewBinding.tvImageTextTitle.letterSpacing = field
        }

    var textColor: Int = context.color(R.color.simple_image_text_default)
        set(value) {
            field = value
            viewBinding.tvImageTextTitle.setTextColor(value)
        }

    var textBackgroundColor: Int = context.color(android.R.color.transparent)
        set(value) {
            field = value
            // Padding applies only for a non-transparent color. A transparent color gives a
            // horizontal padding of 0; any other color gives the dimension truncated to whole
            // pixels.
            val padding = resources.getDimension(R.dimen.simple_image_text_background_padding)
                .takeIf { field != context.color(android.R.color.transparent) }
            val horizontalPadding = (padding ?: 0f).toInt()
            // Top and bottom are passed back from the card's current padding values, so only the
            // sides change.
            viewBinding.cvImageTextTitleCard.setContentPadding(
                horizontalPadding,
                viewBinding.cvImageTextTitleCard.paddingTop,
                horizontalPadding,
                viewBinding.cvImageTextTitleCard.paddingBottom,
            )
            viewBinding.cvImageTextTitleCard.setCardBackgroundColor(field)
        }

    var tintColor: Int = context.color(R.color.simple_image_text_default)
        set(value) {
            field = value
            // The tint is applied as a single-color tint list on the icon's image.
            viewBinding.ivImageTextIcon.tintIcon(field)
        }

    var drawableWidth: Float = resources.getDimension(R.dimen.simple_image_text_drawable_size)
        set(value) {
            field = value
            // The float pixel size is truncated, so 24.6 becomes 24.
            viewBinding.ivImageTextIcon.layoutParams =
                viewBinding.ivImageTextIcon.layoutParams?.apply { width = field.toInt() }
        }

    var drawableHeight: Float = resources.getDimension(R.dimen.simple_image_text_drawable_size)
        set(value) {
            field = value
            viewBinding.ivImageTextIcon.layoutParams =
                viewBinding.ivImageTextIcon.layoutParams?.apply { height = field.toInt() }
        }

    var drawableMargin: Float = resources.getDimension(R.dimen.simple_image_text_drawable_margin)
        set(value) {
            field = value
            // This sets the title card's start margin, not a margin on the icon, truncated to
            // whole pixels.
            viewBinding.cvImageTextTitleCard.layoutParams =
                (viewBinding.cvImageTextTitleCard.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    marginStart = field.toInt()
                }
        }

    var drawable: Drawable?
        get() = viewBinding.ivImageTextIcon.drawable
        set(value) {
            viewBinding.ivImageTextIcon.setImageDrawable(value)
            // A null drawable hides the icon, so the title card's margin is then the only leading
            // space.
            viewBinding.ivImageTextIcon.visibleOrGone(value != null)
        }

    var actionDrawable: Drawable?
        get() = viewBinding.ivImageTextAction.drawable
        set(value) {
            viewBinding.ivImageTextAction.setImageDrawable(value)
            viewBinding.ivImageTextAction.visibleOrGone(value != null)
        }

    /**
     * Returns the action icon view itself, whether or not it is currently visible.
     */
    val actionView: View
        get() = viewBinding.ivImageTextAction

    init {
        attrs?.let {
            val typedArray =
                context.obtainStyledAttributes(it, R.styleable.SimpleImageTextView, defStyleAttr, 0)
            // Each read passes the property's current value as the default, so a missing attribute
            // reassigns the initializer value.
            textColor = typedArray.getColor(R.styleable.SimpleImageTextView_android_textColor, textColor)
            letterSpacing = typedArray.getFloat(R.styleable.SimpleImageTextView_android_letterSpacing, letterSpacing)
            // Without this attribute the setter never runs, so no tint list is applied even though
            // tintColor reports its default.
            if (typedArray.hasValue(R.styleable.SimpleImageTextView_tint)) {
                tintColor = typedArray.getColor(R.styleable.SimpleImageTextView_tint, tintColor)
            }
            drawable = typedArray.getDrawable(R.styleable.SimpleImageTextView_drawable)
            actionDrawable = typedArray.getDrawable(R.styleable.SimpleImageTextView_actionDrawable)
            text = typedArray.getString(R.styleable.SimpleImageTextView_android_text)
            // The size is set in raw pixels, falling back to the dimension resource; the textSize
            // field stays 0.
            viewBinding.tvImageTextTitle.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                typedArray.getDimension(
                    R.styleable.SimpleImageTextView_android_textSize,
                    resources.getDimension(R.dimen.simple_image_text_size),
                ),
            )
            viewBinding.tvImageTextTitle.isAllCaps =
                typedArray.getBoolean(R.styleable.SimpleImageTextView_android_textAllCaps, false)

            if (typedArray.hasValue(R.styleable.SimpleImageTextView_drawableWidth)) {
                drawableWidth =
                    typedArray.getDimension(R.styleable.SimpleImageTextView_drawableWidth, drawableWidth)
            }

            if (typedArray.hasValue(R.styleable.SimpleImageTextView_drawableHeight)) {
                drawableHeight =
                    typedArray.getDimension(R.styleable.SimpleImageTextView_drawableHeight, drawableWidth)
            }

            if (typedArray.hasValue(R.styleable.SimpleImageTextView_drawableMargin)) {
                drawableMargin =
                    typedArray.getDimension(R.styleable.SimpleImageTextView_drawableMargin, drawableMargin)
            }

            // Without this attribute the setter does not run, so no horizontal content padding is
            // set here.
            if (typedArray.hasValue(R.styleable.SimpleImageTextView_textBackgroundColor)) {
                textBackgroundColor =
                    typedArray.getColor(R.styleable.SimpleImageTextView_textBackgroundColor, textBackgroundColor)
            }

            typedArray.recycle()
        }

        // Both initial padding values were captured earlier, so the view's own vertical padding
        // can be cleared now and reapplied below.
        setPadding(paddingLeft, 0, paddingRight, 0)
        // Left and right are passed from the card's current padding values; top and bottom take
        // the captured view padding.
        viewBinding.cvImageTextTitleCard.setContentPadding(
            viewBinding.cvImageTextTitleCard.paddingLeft,
            initialPaddingTop,
            viewBinding.cvImageTextTitleCard.paddingRight,
            initialPaddingBottom,
        )
        with(viewBinding.ivImageTextIcon) {
            // If the icon's params are not margin params, the original params are reassigned
            // unchanged.
            layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = initialPaddingTop
                bottomMargin = initialPaddingBottom
            } ?: layoutParams
        }
    }

    /**
     * The text goes through setHtmlWithUrlClick together with the callback. The text field is not
     * updated, so the text property keeps returning its earlier value.
     */
    fun setLinkedText(value: String, onUrlClick: (url: String) -> Unit) =
        viewBinding.tvImageTextTitle.setHtmlWithUrlClick(value, onUrlClick)

    /**
     * A member extension, so it can be called on an ImageView only inside this class's scope.
     */
    fun ImageView.tintIcon(@ColorInt color: Int) = ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))

    /**
     * The unit is a TypedValue complex unit such as COMPLEX_UNIT_SP. The textSize field is not
     * updated here.
     */
    fun setTextSizeWithUnit(unit: Int, size: Float) {
        viewBinding.tvImageTextTitle.setTextSize(unit, size)
    }
}
