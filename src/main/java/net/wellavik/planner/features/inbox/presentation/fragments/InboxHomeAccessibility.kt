/*
 * Accessibility behaviour for the inbox home screen, mixed into a class that supplies a coroutine
 * scope and stores one boolean flag. Pausing sets the flag. The next resume clears it and, on the
 * collapsing binding's titleOver view, announces the inbox title, then moves accessibility focus
 * there after one second on the main dispatcher. The other extensions set spoken descriptions and
 * accessibility delegates for the selection count, the folder selector, the edit or cancel item
 * and the toolbar's search and edit items.
 */
package net.wellavik.planner.features.inbox.presentation.fragments

import android.content.res.Resources
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.MenuItemCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.appbar.MaterialToolbar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.wellavik.libraries.accessibility.extensions.focusForAccessibility
import net.wellavik.planner.features.inbox.InboxPluralIds
import net.wellavik.planner.features.inbox.InboxStringIds
import net.wellavik.planner.features.inbox.InboxViewIds
import net.wellavik.planner.features.inbox.databinding.InboxCollapsingBinding

interface InboxHomeAccessibility {
    /**
     * The announcement coroutine runs in this scope, so it is cancelled with the owning lifecycle
     * instead of outliving it.
     */
    val lifecycleScope: LifecycleCoroutineScope

    // True while the title announcement is due on the next resume
    fun isAccessibilityActive(): Boolean
    fun setAccessibilityActive(value: Boolean)

    fun enableAccessibility() {
        setAccessibilityActive(true)
    }

    /** Leaving the screen arms the title announcement for the return. */
    fun onPauseAccessibility() = enableAccessibility()

    /**
     * The flag is cleared before announcing, so each pause yields at most one announcement. A
     * second resume with no pause in between does nothing.
     */
    fun InboxCollapsingBinding.onResumeAccessibility() {
        if (isAccessibilityActive()) {
            setAccessibilityActive(false)
            titleOver.playAccessibilityTitleForm()
        }
    }

    // Announces the inbox title, then moves accessibility focus to the view a second later
    fun View.playAccessibilityTitleForm() {
        val view = this
        // A null context skips both the announcement and the focus move.
        view.context?.also {
            lifecycleScope.launch(Dispatchers.Main) {
                view.announceForAccessibility(it.getString(InboxStringIds.accessibility_inbox_title))
                // The delay suspends without blocking the main thread. If the scope is cancelled
                // during this second, the focus move is skipped.
                delay(TimeUnit.SECONDS.toMillis(1L))
                view.focusForAccessibility()
            }
        }
    }

    /**
     * Sends a view-focused event so accessibility services report this view's current state again.
     * No description is changed here.
     */
    fun View.playCurrentModeAccessibility() = sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)

    fun View.prepareConversationsSelectedInfo(selectedCount: Int) {
        // The count is passed twice, once to pick the plural form and once as the format argument.
        // So 3 selects the plural rule for 3 and inserts 3 into the text.
        contentDescription = resources.getQuantityString(InboxPluralIds.accessibility_conversations_selected, selectedCount, selectedCount)
        ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // With the click action removed and clickable cleared, services present this view
                // as plain text. Any click listener on the view itself is left as it is.
                info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
                info.isClickable = false
            }
        })
    }

    /**
     * Edit mode gets the cancel description and any other mode gets the edit description, so call
     * this again whenever the mode flips.
     */
    fun MenuItem.prepareEditOrCancelAccessibility(resources: Resources, isEditMode: Boolean) {
        MenuItemCompat.setContentDescription(this, resources.getString(if (isEditMode) InboxStringIds.accessibility_cancel else InboxStringIds.accessibility_edit))
    }

    fun View.prepareFolderSelectorAccessibility(folderName: String) {
        contentDescription = resources.getString(InboxStringIds.accessibility_folder_selector, folderName)
        ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // The click action gets a custom label from the host's resources, so services
                // describe a tap as changing the folder.
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, host.resources.getString(InboxStringIds.accessibility_change_folder)))
                info.isClickable = true
            }
        })
    }

    /**
     * Items that findItem cannot find are skipped. The edit item always gets the edit description
     * here, so prepareEditOrCancelAccessibility must run afterwards when in edit mode.
     */
    fun MaterialToolbar.prepareMenuOptionsAccessibility() {
        menu?.apply {
            findItem(InboxViewIds.action_search)?.let { MenuItemCompat.setContentDescription(it, resources.getString(InboxStringIds.accessibility_search)) }
            findItem(InboxViewIds.action_edit)?.let { MenuItemCompat.setContentDescription(it, resources.getString(InboxStringIds.accessibility_edit)) }
        }
    }
}
