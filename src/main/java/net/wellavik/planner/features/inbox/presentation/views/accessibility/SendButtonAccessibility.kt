/*
 * Describes a send button to accessibility services according to whether sending is currently
 * allowed.
 */
package net.wellavik.planner.features.inbox.presentation.views.accessibility

import android.view.View
import android.widget.Button
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import net.wellavik.planner.features.inbox.InboxStringIds

interface SendButtonAccessibility {

    /**
     * The flag is captured in the delegate, so this must be called again whenever the enabled
     * state changes.
     */
    fun View.prepareSendButtonAccessibility(
        isEnable: Boolean,
    ) {
        ViewCompat.setAccessibilityDelegate(
            this,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat,
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)

                    // The also block returns non-null, so the elvis branch runs only when isEnable
                    // is false, and it removes the click action instead of labelling it.
                    isEnable.takeIf { it }?.also {
                        info.addAction(
                            AccessibilityActionCompat(
                                AccessibilityNodeInfoCompat.ACTION_CLICK,
                                host.resources.getString(InboxStringIds.acc_send),
                            ),
                        )
                    } ?: info.removeAction(AccessibilityActionCompat.ACTION_CLICK)

                    // The reported enabled state follows the flag, not the view's own isEnabled.
                    info.isEnabled = isEnable
                    // This gives "Button " with a trailing space when enabled, or "Button "
                    // followed by the disabled label otherwise.
                    info.text =
                        "${Button::class.java.simpleName} " + (
                            if (isEnable) "" else host.resources.getString(
                                InboxStringIds.gp_acc_disabled,
                            )
                        )
                }
            },
        )
    }
}
