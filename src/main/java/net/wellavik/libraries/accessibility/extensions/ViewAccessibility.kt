package net.wellavik.libraries.accessibility.extensions

import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

// Accessibility helpers for views, under the names callers use.

// region Announcements: a screen reader speaks the text once, whatever has focus.

fun View.announce(text: String?) = announceForAccessibility(text)

fun View.announceAccessibility(text: String?) = announceForAccessibility(text)

fun View.announceAccessibilityText(text: String?) = announceForAccessibility(text)

fun View.announceUpdate(text: String?) = announceForAccessibility(text)

fun View.playAccessibilityAnnounce(text: String?) = announceForAccessibility(text)

fun View.playSoundForAccessibility(text: String?) = announceForAccessibility(text)

fun View.playStateForAccessibility(text: String?) = announceForAccessibility(text)

// endregion

// region Focus: moves the screen reader's focus to this view, which it then reads.

fun View.focusForAccessibility() {
    performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
}

fun View.focusAccessibility() = focusForAccessibility()

fun View.moveAccessibilityFocus() = focusForAccessibility()

fun View.sendAccessibilityFocusEvent() = focusForAccessibility()

/**
 * Keeps the screen reader on this view after its content changed (e.g. a value was picked), so
 * it does not jump elsewhere.
 */
fun View.freeze() = focusForAccessibility()

/**
 * Tells the screen reader this view was focused, so it reads it again in its current state.
 */
fun View.sendTalkBackAccessibilityEvent() = sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)

/**
 * Whether a screen reader may stop on this view as one unit.
 */
fun View.setAccessibilityFocusable(focusable: Boolean) = ViewCompat.setScreenReaderFocusable(this, focusable)

fun View.enableAccessibilityFocus() = ViewCompat.setScreenReaderFocusable(this, true)

fun View.disableAccessibilityFocus() = ViewCompat.setScreenReaderFocusable(this, false)

// endregion

// region Importance: whether screen readers see this view (YES / NO) or decide by themselves
// (AUTO). NO leaves the children visible; "hidden" and "excluded" hide the children too.

fun View.enableAccessibility() {
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
}

fun View.disableAccessibility() {
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
}

fun View.markImportantForAccessibility() = enableAccessibility()

fun View.markNotImportantForAccessibility() = disableAccessibility()

fun View.clearAccessibility() = disableAccessibility()

fun View.resetAccessibility() {
    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
}

fun View.setAccessibilityImportance(important: Boolean) =
    if (important) enableAccessibility() else disableAccessibility()

fun View.setAccessibilityState(enabled: Boolean) = setAccessibilityImportance(enabled)

fun View.clearAccessibilityState() = resetAccessibility()

fun View.hideDescendantsForAccessibility(hide: Boolean) {
    importantForAccessibility = if (hide) {
        View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
    } else {
        View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
    }
}

fun View.excludeFromAccessibility(exclude: Boolean) = hideDescendantsForAccessibility(exclude)

fun View.setAccessibilityHidden(hidden: Boolean) = hideDescendantsForAccessibility(hidden)

fun View.setAccessibilityDisabled(disabled: Boolean) = hideDescendantsForAccessibility(disabled)

// endregion

// region What screen readers read for the view.

fun View.setAccessibilityDescription(text: CharSequence?) {
    contentDescription = text
}

fun View.setAccessibilityLabel(text: CharSequence?) = setAccessibilityDescription(text)

fun View.setAccessibilityText(text: CharSequence?) = setAccessibilityDescription(text)

/**
 * Gives the sheet's content view [viewText] as the title a screen reader reads for it.
 */
fun setAccessibilityText(bottomSheetDialog: BottomSheetDialogFragment, viewText: String) {
    bottomSheetDialog.view?.setAccessibilityDescription(viewText)
}

/**
 * Makes screen readers present the view as the given class, e.g. a button. A simple name such as
 * "Button" is taken from android.widget. Replaces any accessibility delegate the view had.
 */
fun View.setAccessibilityClassName(className: String) {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.className = if ('.' in className) className else "android.widget.$className"
        }
    })
}

// endregion
