/*
 * Gives list rows a custom spoken label for their click action by installing an accessibility
 * delegate. A class gets the prepareAccessibility extension by implementing this interface, and
 * FriendViewHolder calls it on every bind.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.adapter

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import net.wellavik.planner.features.inbox.InboxStringIds

internal interface AccessibilitySupport {

    // Gives the click action (16) a custom spoken label
    fun View.prepareAccessibility() {
        // Setting the delegate replaces any earlier one, so repeated binds of a recycled row leave
        // a single delegate.
        ViewCompat.setAccessibilityDelegate(
            this,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat,
                ) {
                    // The super call runs first, so the node keeps its default info before the
                    // labelled action is added.
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            16,
                            host.resources.getString(InboxStringIds.clickActionLabel),
                        )
                    )
                }
            },
        )
    }
}
