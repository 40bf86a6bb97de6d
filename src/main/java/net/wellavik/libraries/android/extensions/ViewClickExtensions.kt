package net.wellavik.libraries.android.extensions

import android.os.SystemClock
import android.view.View
import android.view.ViewConfiguration

// Click helpers under the names callers use. The plain ones run the action on every click; the
// "safe" ones go through setSafeOnClickListener, which lets one click through per second.

/**
 * The action takes no argument, so inside it `it` still names the caller's own value.
 */
fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

fun View.setOnClick(action: (View) -> Unit) = setOnClickListener { action(it) }

fun View.setClickListener(action: (View) -> Unit) = setOnClickListener { action(it) }

fun View.setClickAction(action: (View) -> Unit) = setOnClickListener { action(it) }

fun View.setClickHandler(action: (View) -> Unit) = setOnClickListener { action(it) }

fun View.setOnClickAction(action: (View) -> Unit) = setOnClickListener { action(it) }

fun View.setOnItemClick(action: (View) -> Unit) = setOnClickListener { action(it) }

fun View.setOnViewClick(action: (View) -> Unit) = setOnClickListener { action(it) }

fun View.setItemClickListener(action: (View) -> Unit) = setOnClickListener { action(it) }

fun View.setSafeClickListener(action: (View) -> Unit) = setSafeOnClickListener(action)

fun View.setSafeOnClick(action: (View) -> Unit) = setSafeOnClickListener(action)

fun View.setSafeOnViewClick(action: (View) -> Unit) = setSafeOnClickListener(action)

fun View.setOnSafeClickListener(action: (View) -> Unit) = setSafeOnClickListener(action)

/**
 * Runs [action] when the view (e.g. a toolbar) is tapped; callers use it to bring a list back to
 * its top.
 */
fun View.scrollable(action: (View) -> Unit) = setOnClickListener { action(it) }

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
