/*
 * Small View helpers for visibility, colour lookup, state-based colour lists, accessibility
 * announcements, debounced clicks and tinting; colour resources are resolved through the view's
 * context.
 */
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
    // Posting delays the announcement until work already queued for the view has run. A null text
    // falls back to the content description.
    this.post {
        announceForAccessibility(text ?: this.contentDescription)
    }
}

/**
 * @hide
 */
fun View.setSafeOnClickListener(onSafeClick: ((View) -> Unit)?) {
    // Uses the listener's default interval, so clicks within a second of the last accepted one are
    // ignored. A null callback still installs a listener that does nothing.
    val safeClickListener = SafeClickListener { v ->
        onSafeClick?.invoke(v)
    }
    setOnClickListener(safeClickListener)
}

/**
 * A filter that paints the drawn content in the colour of [colorRes].
 */
fun View.colorFilter(@androidx.annotation.ColorRes colorRes: Int): ColorFilter =
    PorterDuffColorFilter(getColor(colorRes), PorterDuff.Mode.SRC_IN)
