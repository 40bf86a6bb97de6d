/*
 * Gives a text message bubble one spoken description made of the message text, a sender label and
 * a short localized time, and sets a delegate so screen readers offer no click action on it. It is
 * an extension on TextBubbleView inside an interface, so it works on that view's binding and
 * resources. Each call replaces the earlier description and delegate.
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
import net.wellavik.planner.ui.views.messagebubble.TextBubbleView

interface MessageBubbleAccessibility {

    fun TextBubbleView.prepareAccessibility(
        message: String,
        isSelf: Boolean,
        senderName: String?,
        timestamp: Long,
    ) {
        val messageView = binding.bubble
        val context = resources

        // isSelf comes first; a null or empty name, not just a missing one, falls back to the
        // unknown-sender string.
        val sender = when {
            isSelf -> context.getString(R.string.sent_by_me)
            senderName.isNullOrEmpty() -> context.getString(R.string.sent_by_unknown)
            else -> senderName
        }

        // Style 3 is DateFormat.SHORT, so the timestamp in milliseconds is read out as a short
        // local time.
        val date = SimpleDateFormat.getTimeInstance(
            3,
            Locale.getDefault()
        ).format(
            Date(timestamp)
        )

        // The arguments follow the resource's order: message, sender, time.
        messageView.contentDescription = context.getString(
            R.string.text_content_description,
            message,
            sender,
            date
        )
        // The bubble is announced as plain content, not as a clickable element
        ViewCompat.setAccessibilityDelegate(binding.bubble, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat,
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.removeAction(AccessibilityActionCompat.ACTION_CLICK)
                info.isClickable = false
            }
        })
    }
}
