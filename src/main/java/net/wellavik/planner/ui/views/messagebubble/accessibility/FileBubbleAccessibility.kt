/*
 * Gives a file message bubble one spoken description built from the file name, a sender label and
 * a short localized time, then sets an accessibility delegate so screen readers offer no click
 * action on it. It is an extension on FileBubbleView inside an interface, so it works on that
 * view's binding and resources. Each call replaces the earlier description and delegate.
 */
package net.wellavik.planner.ui.views.messagebubble.accessibility

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.views.messagebubble.FileBubbleView

interface FileBubbleAccessibility {

    fun FileBubbleView.prepareAccessibility(
        fileName: String,
        isSelf: Boolean,
        senderName: String?,
        timestamp: Long,
    ) {
        val root = binding.bubble
        val context = resources

        // isSelf wins even when a name is passed; a null or empty name, as with isSelf false and
        // senderName "", gives the unknown-sender string.
        val sender = when {
            isSelf -> context.getString(R.string.sent_by_me)
            senderName.isNullOrEmpty() -> context.getString(R.string.sent_by_unknown)
            else -> senderName
        }

        // Style 3 is DateFormat.SHORT, so only hours and minutes appear, in the device locale.
        val timeFormatted = SimpleDateFormat.getTimeInstance(
            3,
            Locale.getDefault()
        ).format(
            Date(timestamp)
        )

        // The string resource takes its arguments in this order: file name, sender, time.
        root.contentDescription = context.getString(
            R.string.file_content_description,
            fileName,
            sender,
            timeFormatted
        )

        // The bubble is announced as plain content, not as a clickable element
        ViewCompat.setAccessibilityDelegate(binding.bubble, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat,
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // The click action and the clickable flag are both cleared, so the node keeps no
                // click.
                info.removeAction(AccessibilityActionCompat.ACTION_CLICK)
                info.isClickable = false
            }
        })
    }
}
