/*
 * Gives a message TextView a fixed spoken label that depends on whether the current user sent it,
 * plus a labelled click action.
 */
package net.wellavik.planner.features.inbox.presentation.views.accessibility

import android.view.View
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import net.wellavik.planner.features.inbox.InboxStringIds

interface TextAccessibility {
    fun TextView.prepareAccessibility(
        isUserSender: Boolean,
    ) {
        // A content description takes precedence over the view's text for TalkBack, so only the
        // sender or receiver label is announced.
        contentDescription =
            resources.getString(
                if (isUserSender) InboxStringIds.acc_text_sender else InboxStringIds.acc_text_receiver,
            )

        // This replaces any delegate already set on the TextView, and super keeps the default node
        // info before the click label is added.
        ViewCompat.setAccessibilityDelegate(
            this,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat,
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(
                        AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            host.resources.getString(InboxStringIds.acc_text_action),
                        ),
                    )
                }
            },
        )
    }
}
