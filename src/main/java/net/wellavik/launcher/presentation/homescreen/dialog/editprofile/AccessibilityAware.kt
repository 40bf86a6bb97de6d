package net.wellavik.launcher.presentation.homescreen.dialog.editprofile

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.wellavik.launcher.presentation.R

/**
 * The edit profile's accessibility: once the dialog has come in, the accessibility focus goes to
 * its first field.
 */
interface AccessibilityAware {
    fun View.prepareAccessibility(scope: CoroutineScope) {
        scope.launch {
            // The dialog's window comes in first.
            delay(500L)
            findViewById<View>(R.id.nameInput)?.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
        }
    }
}
