/*
 * Helpers for Views: tap feedback that shrinks a view while pressed and restores it on release
 * before running an action, a Snackbar builder that applies optional styling, and visibility and
 * position shortcuts. The tap helper picks one of two paths. When an accessibility service is on,
 * it uses a plain click listener. Otherwise its touch listener drives animateScaleDown and
 * animateScaleUp from the gesture events.
 */
package net.wellavik.libraries.android.extensions

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import net.wellavik.libraries.android.classes.SnackbarAction
import net.wellavik.libraries.lib_design_system.listeners.SafeClickListener

fun View.addAnimationWhenTapWithAction(action: (() -> Unit)?) {
    val accessibilityManager =
        context?.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager

    // Accessibility services act on the view by clicking it, not by sending raw touches. The touch
    // path below would consume those events and never run the action, so a click listener is used
    // instead.
    if (accessibilityManager?.isEnabled == true) {
        setSafeOnClickListener {
            action?.invoke()
        }
    } else {
        setOnTouchListener { view, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> view.animateScaleDown()
                // The action runs on every ACTION_UP, even when the finger is lifted outside the
                // view. A cancelled gesture only restores the scale.
                MotionEvent.ACTION_UP -> view.animateScaleUp().also { action?.invoke() }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> view.animateScaleUp()
            }
            // Returning true consumes ACTION_DOWN, so the later UP and CANCEL events still arrive
            // here. It also stops the view's own click handling.
            true
        }
    }
}

/**
 * The scale is an absolute target reached from the current value. With the defaults the view goes
 * to 95% in 100 ms. The returned set has already started.
 */
fun View.animateScaleDown(
    scale: Float = .95F,
    duration: Long = 100,
    interpolator: Interpolator = LinearInterpolator()
): AnimatorSet {
    val scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", scale).setDuration(duration)
    val scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", scale).setDuration(duration)
    return AnimatorSet().apply {
        // The interpolator set on the AnimatorSet applies to both child animators, so X and Y stay
        // in step.
        this.interpolator = interpolator
        play(scaleXAnimator).with(scaleYAnimator)
        start()
    }
}

/**
 * By default the view returns to full size in 200 ms, twice as long as the press animation.
 */
fun View.animateScaleUp(
    scale: Float = 1F,
    duration: Long = 200,
    interpolator: Interpolator = LinearInterpolator()
): AnimatorSet {
    val scaleXAnimator = ObjectAnimator.ofFloat(this, "scaleX", scale).setDuration(duration)
    val scaleYAnimator = ObjectAnimator.ofFloat(this, "scaleY", scale).setDuration(duration)
    return AnimatorSet().apply {
        this.interpolator = interpolator
        play(scaleXAnimator).with(scaleYAnimator)
        start()
    }
}

/**
 * Each null argument skips its styling step. The Snackbar is returned without being shown, so the
 * caller must call show().
 */
fun View.customSnackbar(
    title: String,
    @ColorRes textColor: Int?,
    @ColorRes backgroundColor: Int?,
    action: SnackbarAction?,
    @DrawableRes iconRes: Int?,
    callback: Snackbar.Callback?,
    duration: Int,
): Snackbar {
    val snackbar = Snackbar.make(this, title, duration)
    // If the Material text view isn't found or isn't a TextView, the color is skipped without
    // error.
    textColor?.run {
        val color = snackbar.context.color(this)
        (snackbar.view.findViewById<View>(R.id.snackbar_text) as? TextView)?.setTextColor(color)
    }
    backgroundColor?.run {
        snackbar.setBackgroundTint(snackbar.context.color(this))
    }
    iconRes?.run {
        (snackbar.view.findViewById<View>(R.id.snackbar_text) as? TextView)?.apply {
            setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
            // This is 8dp in pixels; at density 2.75 that is 22 px.
            compoundDrawablePadding = (8 * this@customSnackbar.resources.displayMetrics.density).toInt()
        }
    }
    action?.run {
        snackbar.setAction(actionTextRes) {
            onActionClick()
        }
    }
    callback?.run {
        snackbar.addCallback(callback)
    }
    return snackbar
}

/**
 * getLocationOnScreen fills the array with [x, y], so index 1 is the top edge in screen pixels.
 */
fun View.absoluteYCoordinate() = IntArray(2)
    .also { getLocationOnScreen(it) }[1]


fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.setSafeOnClickListener(onClick: ((View) -> Unit)?) {
    setOnClickListener(SafeClickListener { onClick?.invoke(it) })
}

fun View.visible() {
    visibility = View.VISIBLE
}

/**
 * GONE frees the layout space, while INVISIBLE in the next helper keeps it.
 */
fun View.visibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.visibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}
