/*
 * Gives any implementing type an ImageView extension that sets a localized description built from
 * the item text and installs an accessibility delegate that gives the view's click action a custom
 * spoken label. StandardViewHolder calls it whenever its icon's click callback is set.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.adapter

import android.view.View
import android.widget.ImageView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import net.wellavik.planner.multi.guestlist.R

interface AccessibleItem {
    // Describes the icon for the given item and labels its click action for accessibility services.
    fun ImageView.prepareAccessibility(itemText: String) {
        contentDescription =
            resources.getString(R.string.setting_item_content_description, itemText)
        // This replaces any delegate set earlier on the same view.
        ViewCompat.setAccessibilityDelegate(
            this,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    // The default node info is filled in first. Reusing the ACTION_CLICK id then
                    // relabels the standard click instead of adding a separate action.
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    val customClick = AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK,
                        host.resources.getString(R.string.setting_item_action_description)
                    )
                    info.addAction(customClick)
                }
            }
        )
    }
}
