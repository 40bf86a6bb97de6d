package net.wellavik.libraries.android.extensions

import android.os.SystemClock
import android.view.View
import android.view.ViewConfiguration

/**
 * Runs [action] on the second of two clicks that come within the system's double-tap timeout; a
 * single click does nothing.
 */
fun View.onDoubleClick(action: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        val now = SystemClock.uptimeMillis()
        if (lastClickTime != 0L && now - lastClickTime <= ViewConfiguration.getDoubleTapTimeout()) {
            lastClickTime = 0L
            action(it)
        } else {
            lastClickTime = now
        }
    }
}
