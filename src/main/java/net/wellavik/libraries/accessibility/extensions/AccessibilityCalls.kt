package net.wellavik.libraries.accessibility.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment

// Forms of the accessibility helpers that take their target as an argument, or act on a screen.

fun isAccessibilityEnabled(context: Context): Boolean = context.isAccessibilityEnabled()

fun requestAccessibilityFocus(view: View) = view.focusForAccessibility()

/**
 * Sets the activity's title, which screen readers read when its window appears; "" keeps them
 * from reading the app name for a screen that shows nothing.
 */
fun applyAccessibilityLabel(activity: Activity, label: String) {
    activity.title = label
}

/**
 * Announces [text] from the fragment's view; nothing happens while it has no view.
 */
fun Fragment.announce(text: String?) = view?.announce(text)

fun Fragment.announceTalkBackText(text: String?) = view?.announce(text)
