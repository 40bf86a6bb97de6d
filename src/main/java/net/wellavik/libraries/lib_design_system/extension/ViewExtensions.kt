package net.wellavik.libraries.lib_design_system.extension

import android.content.res.ColorStateList
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import androidx.core.content.ContextCompat
import net.wellavik.libraries.lib_design_system.ColorRes
import net.wellavik.libraries.lib_design_system.listeners.SafeClickListener

/**
 * @hide
 */
fun View.visible() = run { visibility = View.VISIBLE }

/**
 * @hide
 */
fun View.visibleOrGone(visible: Boolean) = run { visibility = if (visible) View.VISIBLE else View.GONE }

/**
 * @hide
 */
fun View.visibleOrInvisible(visible: Boolean) = run { visibility = if (visible) View.VISIBLE else View.INVISIBLE }

/**
 * @hide
 */
fun View.gone() = run { visibility = View.GONE }

/**
 * @hide
 */
fun View.invisible() = run { visibility = View.INVISIBLE }

/**
 * @hide
 */
fun View.getColor(@androidx.annotation.ColorRes colorRes: Int) =
    ContextCompat.getColor(context, colorRes)

/**
 * @hide
 */
fun View.getColorStateList(
    enabledColor: Int,
    pressedColor: Int,
    disabledColor: Int = ColorRes.disabled
) = ColorStateList(
    arrayOf(
        intArrayOf(android.R.attr.state_pressed),
        intArrayOf(-android.R.attr.state_enabled),
        intArrayOf(android.R.attr.state_enabled)
    ),
    intArrayOf(
        getColor(pressedColor),
        getColor(disabledColor),
        getColor(enabledColor)
    )
)

fun View.playAccessibilitySpeaker(text: String?) {
    // Deferred via post. A null text falls back to the contentDescription.
    this.post {
        announceForAccessibility(text ?: this.contentDescription)
    }
}

/**
 * @hide
 */
fun View.setSafeOnClickListener(onSafeClick: ((View) -> Unit)?) {
    val safeClickListener = SafeClickListener { v ->
        onSafeClick?.invoke(v)
    }
    setOnClickListener(safeClickListener)
}

/**
 * @hide
 */
fun View.show() = visible()

/**
 * @hide
 */
fun View.hide() = gone()

/**
 * @hide
 */
fun View.showIf(condition: Boolean) = visibleOrGone(condition)

/**
 * @hide
 */
fun View.setVisible(visible: Boolean) = visibleOrGone(visible)

/**
 * @hide
 */
fun View.setVisibleIf(condition: Boolean) = visibleOrGone(condition)

/**
 * Replaces the view's click listener with one that runs [action].
 */
fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

/**
 * Replaces the view's click listener with one that runs [action].
 */
fun View.setOnClick(action: () -> Unit) = setOnClickListener { action() }

/**
 * The colour of a colour resource, resolved against the view's context.
 */
fun View.viewColor(@androidx.annotation.ColorRes colorRes: Int) = getColor(colorRes)

/**
 * The colour of a colour resource, resolved against the view's context.
 */
fun View.getColorFromRes(@androidx.annotation.ColorRes colorRes: Int) = getColor(colorRes)

/**
 * A filter that paints the drawn content in the colour of [colorRes].
 */
fun View.colorFilter(@androidx.annotation.ColorRes colorRes: Int): ColorFilter =
    PorterDuffColorFilter(getColor(colorRes), PorterDuff.Mode.SRC_IN)
