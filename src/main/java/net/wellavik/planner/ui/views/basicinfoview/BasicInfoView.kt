/*
 * Shows a title, subtitle, icon and action button, each hidden through visibleOrGone when its
 * value is empty or null. The view inflates its layout into itself on first use of the binding.
 * XML attributes are read once at construction, and the setters can be called later to change the
 * content. The button's click handler comes from onButtonClicked.
 */
package net.wellavik.planner.ui.views.basicinfoview

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.ui.StyleableAttrs
import net.wellavik.planner.ui.databinding.BasicInfoViewBinding

class BasicInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Declared before the init block so the lazy delegate already exists when init assigns the
     * properties below. Those properties have no backing fields and go straight to binding, so the
     * first assignment triggers the inflation.
     */
    private val bindingLazy: Lazy<BasicInfoViewBinding> =
        lazy { BasicInfoViewBinding.inflate(LayoutInflater.from(context), this, true) }

    private val binding by bindingLazy

    init {
        // With no AttributeSet, nothing is assigned and the child views keep whatever text and
        // visibility the layout gives them.
        attrs?.let { attributeSet ->
            val typedArray = context.obtainStyledAttributes(
                attributeSet,
                StyleableAttrs.BasicInfoView,
                defStyleAttr,
                0
            )
            // A missing attribute becomes an empty string, which also hides the matching child
            // view through the setter.
            title = typedArray.getString(StyleableAttrs.BasicInfoView_title) ?: ""
            subtitle = typedArray.getString(StyleableAttrs.BasicInfoView_subtitle) ?: ""
            drawable = typedArray.getDrawable(StyleableAttrs.BasicInfoView_drawable)
            buttonTitle = typedArray.getString(StyleableAttrs.BasicInfoView_buttonTitle) ?: ""
            // The TypedArray is released only after all four attributes have been read.
            typedArray.recycle()
        }
    }

    var title: String
        get() = binding.title.text.toString()
        set(value) {
            with(binding.title) {
                text = value
                visibleOrGone(value.isNotEmpty())
            }
        }

    var subtitle: String
        get() = binding.subtitle.text.toString()
        set(value) {
            with(binding.subtitle) {
                text = value
                visibleOrGone(value.isNotEmpty())
            }
        }

    var drawable: Drawable?
        get() = binding.icon.drawable
        set(value) {
            binding.icon.setImageDrawable(value)
            binding.icon.visibleOrGone(value != null)
        }

    var buttonTitle: String
        get() = binding.action.text.toString()
        set(value) {
            with(binding.action) {
                text = value
                visibleOrGone(value.isNotEmpty())
            }
        }

    /**
     * The backing field starts as null without running the setter, so no click listener exists
     * until something is assigned. Assigning null still installs a listener, but it does nothing.
     */
    var onButtonClicked: (() -> Unit)? = null
        set(listener) {
            field = listener
            binding.action.setOnClickListener {
                listener?.invoke()
            }
        }
}
