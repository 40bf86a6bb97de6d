/*
 * Debounces clicks: a click within intervalMillis of the last accepted one, timed on the
 * elapsedRealtime clock, is dropped, and only accepted clicks reset the timer.
 */
package net.wellavik.libraries.lib_design_system.listeners

import android.os.SystemClock
import android.view.View

internal class SafeClickListener(
    private var intervalMillis: Int = 1000,
    private val onSafeCLick: (View) -> Unit
) : View.OnClickListener {

    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        if (SystemClock.elapsedRealtime() - lastClickTime < intervalMillis) return

        lastClickTime = SystemClock.elapsedRealtime()

        onSafeCLick(v)
    }
}
