package net.wellavik.libraries.android.classes

import android.os.SystemClock
import android.view.View

/**
 * Click listener that ignores clicks coming less than [intervalMillis] after the last one it let
 * through, so a double tap runs the action once.
 */
class ThrottledClickListener(
    private val intervalMillis: Long = 1000,
    private val onClick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < intervalMillis) return
        lastClickTime = now
        onClick.invoke(v)
    }
}
