/*
 * Gives any implementer an extension that relabels a view's click action for accessibility
 * services as removing an attachment.
 */
package net.wellavik.planner.features.inbox.presentation.views.accessibility

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import net.wellavik.planner.features.inbox.InboxStringIds

interface AttachmentAccessibility {

    /**
     * It is declared as a member extension, so it can be called only where AttachmentAccessibility
     * is in scope. It replaces whatever delegate the view had before.
     */
    fun View.prepareRemoveAttachmentAccessibility() {
        ViewCompat.setAccessibilityDelegate(
            this,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat,
                ) {
                    // The super call keeps the default node info, and only the click label is
                    // added on top.
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(
                        AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            host.resources.getString(InboxStringIds.acc_remove_attachment),
                        ),
                    )
                }
            },
        )
    }
}
