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

/**
 * The property form of [isTalkbackEnabled].
 */
val Context.isTalkBackEnabled: Boolean
    get() = isTalkbackEnabled()

/**
 * True when the app is used through a screen reader, so flows skip what only helps sighted touch
 * use, such as opening the keyboard by themselves.
 */
fun Context.isAppAccessibleFlow(): Boolean = isTalkbackEnabled()
