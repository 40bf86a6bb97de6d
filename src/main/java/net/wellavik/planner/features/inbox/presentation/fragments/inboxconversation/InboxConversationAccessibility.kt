/*
 * Accessibility helpers for the conversation screen's toolbar. Given a chat name, one extension
 * sets the toolbar's spoken description from that name and focuses the toolbar. When accessibility
 * is enabled, it also installs a delegate that hides the click action. The other extension labels
 * the delete, mark unread, report, archive and unarchive menu items and skips any item the menu
 * lacks.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.MenuItemCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.libraries.accessibility.extensions.focusForAccessibility
import net.wellavik.libraries.accessibility.extensions.isAccessibilityEnabled
import net.wellavik.planner.features.inbox.InboxStringIds
import net.wellavik.planner.features.inbox.InboxViewIds

interface InboxConversationAccessibility {
    fun MaterialToolbar.playAccessibilityTitleForm(chatName: String? = null) {
        // With a null name, the description and focus stay as they were, but the delegate below is
        // still installed.
        chatName?.let {
            contentDescription = resources.getString(InboxStringIds.accessibility_conversation_title, it)
            focusForAccessibility()
        }
        // The delegate replaces any earlier one on this toolbar. With accessibility off, nothing
        // is installed and the click action stays exposed.
        if (context.isAccessibilityEnabled()) ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                info.isClickable = false
            }
        })
    }

    /**
     * Only items present in the current menu are labelled, so call this after the menu is inflated
     * or changed.
     */
    fun Toolbar.prepareMenuOptionsAccessibility() {
        menu?.apply {
            findItem(InboxViewIds.action_delete)?.let { MenuItemCompat.setContentDescription(it, resources.getString(InboxStringIds.accessibility_delete)) }
            findItem(InboxViewIds.action_mark_unread)?.let { MenuItemCompat.setContentDescription(it, resources.getString(InboxStringIds.accessibility_mark_unread)) }
            findItem(InboxViewIds.action_report)?.let { MenuItemCompat.setContentDescription(it, resources.getString(InboxStringIds.accessibility_report)) }
            findItem(InboxViewIds.action_archive)?.let { MenuItemCompat.setContentDescription(it, resources.getString(InboxStringIds.accessibility_archive)) }
            findItem(InboxViewIds.action_unarchive)?.let { MenuItemCompat.setContentDescription(it, resources.getString(InboxStringIds.accessibility_unarchive)) }
        }
    }
}
