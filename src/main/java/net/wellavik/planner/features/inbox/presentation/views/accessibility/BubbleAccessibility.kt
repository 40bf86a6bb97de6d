/*
 * Builds the spoken description of an InboxMessageView bubble and relabels its click action, so
 * TalkBack users hear the amount, message and time as one item.
 */
package net.wellavik.planner.features.inbox.presentation.views.accessibility

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import net.wellavik.planner.features.inbox.presentation.views.InboxMessageView
import net.wellavik.planner.ui.StringIds
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

interface BubbleAccessibility {
    fun InboxMessageView.prepareAccessibility(
        amount: String,
        message: String,
        time: Long,
    ) {
        // The string resource receives three format arguments in this order: amount, message, and
        // time shown as a short clock time. Time is in epoch milliseconds, as Date expects, and
        // the default locale is read on each call.
        binding.bubble.contentDescription = resources.getString(
            StringIds.acc_bubble_description,
            amount,
            message,
            SimpleDateFormat.getTimeInstance(
                SimpleDateFormat.SHORT,
                Locale.getDefault(),
            ).format(Date(time)),
        )

        // The delegate is set on the bubble card rather than the root, which matches the view that
        // takes clicks when TalkBack is on.
        ViewCompat.setAccessibilityDelegate(
            binding.bubble,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat,
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(
                        AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            host.resources.getString(StringIds.acc_bubble_action),
                        ),
                    )
                }
            },
        )
    }
}
