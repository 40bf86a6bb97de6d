package net.wellavik.launcher.presentation

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

/**
 * A touch listener that tells horizontal swipes (flings): a subclass acts on a swipe to the left
 * or to the right. Other touches go on to the view.
 */
open class MotionLayoutTouchListener(context: Context) : View.OnTouchListener {

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val start = e1 ?: return false
            val dx = e2.x - start.x
            if (abs(dx) <= abs(e2.y - start.y) || abs(dx) < SWIPE_DISTANCE) return false
            if (dx > 0) onSwipeRight() else onSwipeLeft()
            return true
        }
    })

    open fun onSwipeLeft() {
    }

    open fun onSwipeRight() {
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean = detector.onTouchEvent(event)

    private companion object {
        const val SWIPE_DISTANCE = 100
    }
}
