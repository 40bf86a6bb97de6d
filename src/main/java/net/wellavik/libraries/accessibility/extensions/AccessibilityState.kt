package net.wellavik.libraries.accessibility.extensions

import android.content.Context
import android.view.accessibility.AccessibilityManager

/**
 * True while any accessibility service is on.
 */
fun Context.isAccessibilityEnabled(): Boolean =
    (getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.isEnabled == true

/**
 * True while a screen reader such as TalkBack explores the screen by touch.
 */
fun Context.isTalkbackEnabled(): Boolean =
    (getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager)?.isTouchExplorationEnabled == true
