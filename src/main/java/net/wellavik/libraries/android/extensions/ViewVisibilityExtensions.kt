package net.wellavik.libraries.android.extensions

import android.view.View

// Visibility helpers under the names callers use. Each "visible" flag shows the view when true
// and removes it from layout (GONE) when false.

fun View.setVisible(visible: Boolean) = visibleOrGone(visible)

fun View.show() = visible()

fun View.show(show: Boolean) = visibleOrGone(show)

fun View.hide() = gone()

fun View.visibleIf(condition: Boolean) = visibleOrGone(condition)

fun View.showIf(condition: Boolean) = visibleOrGone(condition)

fun View.displayIf(condition: Boolean) = visibleOrGone(condition)

fun View.setVisibleIf(condition: Boolean) = visibleOrGone(condition)

fun View.setVisibleOrGone(visible: Boolean) = visibleOrGone(visible)

fun View.setShown(shown: Boolean) = visibleOrGone(shown)

fun View.showBy(condition: Boolean) = visibleOrGone(condition)

fun View.setStateFor(visible: Boolean) = visibleOrGone(visible)

fun View.isVisible(visible: Boolean) = visibleOrGone(visible)

fun View.setGone() = gone()

fun View.toHidden() = gone()

fun View.toVisible() = visible()

/**
 * True while the view is VISIBLE; setting it shows the view or makes it GONE.
 */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    @JvmName("setIsVisible")
    set(value) = visibleOrGone(value)

/**
 * The view's top edge in screen pixels.
 */
fun View.locationOnScreenY(): Int = absoluteYCoordinate()
