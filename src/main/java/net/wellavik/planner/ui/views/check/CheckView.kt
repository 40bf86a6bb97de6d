package net.wellavik.planner.ui.views.check

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.getColorOrThrow
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import kotlin.properties.Delegates
import net.wellavik.libraries.android.extensions.animateScaleDown
import net.wellavik.libraries.android.extensions.animateScaleUp
import net.wellavik.planner.ui.DrawableIds
import net.wellavik.planner.ui.StringIds
import net.wellavik.planner.ui.StyleableAttrs

/**
 * Check component with animated changes of its checked state.
 *
 * @constructor
 *
 * @param context               Application context.
 * @param attrs                 Attrs.
 * @param defStyleAttr          The default style resource of the attrs.
 */
class CheckView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    private var checkedResource by Delegates.notNull<Int>()
    private var uncheckedResource by Delegates.notNull<Int>()

    private var checked = false

    /**
     * These are used as click-action labels. When null, the generic checked and unchecked strings
     * are used instead.
     */
    var checkedContentDescription: String? = null
    var uncheckedContentDescription: String? = null
    private var checkedColor: Int? = null
    private var uncheckedColor: Int? = null

    /**
     * Reports the class as a checkbox so accessibility services announce this image as one.
     */
    override fun getAccessibilityClassName(): CharSequence {
        return CheckBox::class.java.name
    }

    init {
        checkedResource = DrawableIds.ic_check_on
        uncheckedResource = DrawableIds.ic_check_off
        attrs?.let {
            context.obtainStyledAttributes(attrs, StyleableAttrs.CheckView, defStyleAttr, 0).apply {
                checkedResource = getResourceId(StyleableAttrs.CheckView_checkedResource, DrawableIds.ic_check_on)
                uncheckedResource = getResourceId(StyleableAttrs.CheckView_uncheckedResource, DrawableIds.ic_check_off)

                // Colors are optional; a missing attribute leaves them unset
                try {
                    checkedColor = getColorOrThrow(StyleableAttrs.CheckView_checkedColor)
                } catch (e: IllegalArgumentException) {
                }

                try {
                    uncheckedColor = getColorOrThrow(StyleableAttrs.CheckView_uncheckedColor)
                } catch (e: IllegalArgumentException) {
                }

                checkedContentDescription = getString(StyleableAttrs.CheckView_checkedContentDescription)
                uncheckedContentDescription = getString(StyleableAttrs.CheckView_uncheckedContentDescription)

                // Returns the TypedArray to the system. Nothing may be read from it after this
                // call.
                recycle()
            }
        }

        // Draws the initial unchecked image and tint. The checked state is already false, so no
        // animation would run either way.
        setChecked(false, animate = false)

        ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // The click action is labelled with the state it leads to
                val actionText = if (isChecked()) {
                    uncheckedContentDescription
                        ?: host.resources.getString(StringIds.gp_acc_checkbox_unchecked)
                } else {
                    checkedContentDescription
                        ?: host.resources.getString(StringIds.gp_acc_checkbox_checked)
                }
                // The standard click id is used so this label applies to the view's existing click
                // action.
                val action = AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, actionText)
                info.addAction(action)
            }
        })
    }

    /**
     * Gets the current checked state of the view.
     *
     * @return  True if this view is checked, false otherwise.
     */
    fun isChecked() = checked

    /**
     * Sets the checked status of the view.
     *
     * @param checked   The new checked status.
     */
    fun setChecked(checked: Boolean, animate: Boolean = true, onEnd: (() -> Unit)? = null) {
        // Animates only on a real state change. A call with the current state just redraws the
        // image.
        val showAnimation = (animate && this.checked != checked)
        when {
            showAnimation -> setCheckedWithFade(checked, onEnd)
            !showAnimation -> setImageResource(checked = checked)
        }
        // The state is updated at once, while the image swaps only after the fade-out. So
        // isChecked returns the new value during the animation.
        this.checked = checked
    }

    /**
     * Sets the check component resource image.
     *
     * @param[checked]  Determined if should set the checked image or the unchecked one.
     */
    private fun setImageResource(checked: Boolean) {
        setImageResource(checked.takeIf { it }?.let { checkedResource } ?: uncheckedResource)
        (checked.takeIf { it }?.let { checkedColor } ?: uncheckedColor)?.let {
            setColorFilter(it)
        } ?: setColorFilter(null)
    }

    /**
     * Animates a view with a bounce effect.
     *
     * @param checked   The new checked state of the view.
     * @param onEnd     Invoked when the animation ends.
     */
    private fun setCheckedWithBounce(checked: Boolean, onEnd: (() -> Unit)?) {
        // The new image is set while the view is hidden, then bounced in over 400 ms. onEnd fires
        // after the bounce, not after the fade.
        setImageResource(checked)
        animateScaleUp(duration = 400, interpolator = BounceInterpolator())
            .addListener(CheckedAnimationListener(onEnd))
    }

    /**
     * Animates the view out and then shows the new checked state with a bounce.
     *
     * @param checked   The new checked state of the view.
     * @param onEnd     Invoked when the animation ends.
     */
    private fun setCheckedWithFade(checked: Boolean, onEnd: (() -> Unit)?) {
        // The view animates out first. The image changes only in the end callback, so the old
        // state stays visible until hidden.
        animateScaleDown(0.0f)
            .addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    setCheckedWithBounce(checked, onEnd)
                }
            })
    }

    /**
     * Animation listener for the check view that invokes a callback when the animation ends.
     *
     * @property onEnd Invoked when the animation ends.
     */
    private class CheckedAnimationListener(private val onEnd: (() -> Unit)?) : AnimatorListenerAdapter() {
        /**
         * On animation end.
         */
        override fun onAnimationEnd(animation: Animator) {
            onEnd?.invoke()
        }
    }
}
