package net.wellavik.planner.multi.onboarding.presentation.activities.home.animations

import android.view.View
import net.wellavik.libraries.android.extensions.gone

private const val DEFAULT_DURATION = 300L

/**
 * Slides the view back to its place from where animateOut left it (screenWidth or screenHeight
 * away). A view that was never moved out comes up from the bottom of the screen. duration null
 * means 300 ms.
 */
fun View.animateIn(
    screenWidth: Int,
    screenHeight: Int,
    onStart: (() -> Unit)?,
    onEnd: (() -> Unit)?,
    duration: Long?,
) {
    animate().cancel()
    if (translationX == 0f && translationY == 0f) {
        translationY = screenHeight.toFloat()
    }
    animate()
        .translationX(0f)
        .translationY(0f)
        .setDuration(duration ?: DEFAULT_DURATION)
        .withStartAction { onStart?.invoke() }
        .withEndAction { onEnd?.invoke() }
        .start()
}

/**
 * Moves the view out of the screen through the edge of direction and then hides it (gone). Not
 * animated, it moves at once and onEnd runs before this returns.
 */
fun View.animateOut(
    screenWidth: Int,
    screenHeight: Int,
    direction: AnimationDirection,
    animated: Boolean,
    onEnd: (() -> Unit)?,
) {
    animate().cancel()
    val (x, y) = when (direction) {
        AnimationDirection.LEFT -> -screenWidth.toFloat() to 0f
        AnimationDirection.RIGHT -> screenWidth.toFloat() to 0f
        AnimationDirection.TOP -> 0f to -screenHeight.toFloat()
        AnimationDirection.BOTTOM -> 0f to screenHeight.toFloat()
    }
    if (animated) {
        animate()
            .translationX(x)
            .translationY(y)
            .setDuration(DEFAULT_DURATION)
            .withEndAction {
                gone()
                onEnd?.invoke()
            }
            .start()
    } else {
        translationX = x
        translationY = y
        gone()
        onEnd?.invoke()
    }
}
