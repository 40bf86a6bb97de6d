/*
 * Context helpers that fall back quietly instead of throwing: color and drawable lookups that
 * return 0 or null on failure, a keyboard hide that finds a window token from the view or its
 * activity, and a liveness check that loadUrl and loadTabIcon use before starting Glide loads.
 */
package net.wellavik.libraries.lib_design_system.extension

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.IBinder
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

fun Context.getColorCompat(colorRes: Int): Int = try {
    ContextCompat.getColor(this, colorRes)
} catch (e: Throwable) {
    // Any failure, including a missing resource, yields 0, which as a color is fully transparent.
    e.printStackTrace()
    0
}

fun Context.getDrawableCompat(drawableRes: Int): Drawable? = try {
    ContextCompat.getDrawable(this, drawableRes)
} catch (e: Resources.NotFoundException) {
    // Only a missing resource gives null; other exceptions propagate.
    null
}

fun Context.hideKeyboard(view: View?) {
    try {
        if (view != null) {
            // Activity is itself a ContextThemeWrapper, so only non-activity wrappers are
            // unwrapped to their base context.
            val context =
                if (this is ContextThemeWrapper && this !is Activity) baseContext
                else this
            var binder: IBinder? = view.windowToken
            // A detached view has no token, so the activity's decor view token is used instead.
            if (binder == null) {
                when (context) {
                    is Fragment -> context.activity
                    is Activity -> context
                    else -> {
                        Log.e(
                            "Context.hideKeyboard",
                            "This context is not from a activity or fragment and no view was specified"
                        )
                        null
                    }
                }?.let {
                    val windows = it.window
                    binder = windows?.decorView?.windowToken
                }
            }
            binder?.let { token ->
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                    token,
                    0
                )
            }
            // Focus is cleared even when no token was found.
            view.clearFocus()
        } else {
            (this as? Activity)?.findViewById<View>(android.R.id.content)?.let { content ->
                (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                    content.windowToken,
                    0
                )
            }
        }
    } catch (e: Throwable) {
        // Ignore!
    }
}

/**
 * Null gives false, and a finishing or destroyed activity gives false. Any other non-null context
 * gives true.
 */
fun Context?.isActivityAlive(): Boolean {
    val activity = this
    return if (activity is Activity) {
        !activity.isDestroyed && !activity.isFinishing
    } else this != null
}
