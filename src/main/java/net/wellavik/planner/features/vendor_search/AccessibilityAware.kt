/*
 * Adds accessibility behaviour to the vendor search dialog binding through extension functions
 * that an implementing class can call on its binding. setupAccessibility attaches a delegate to
 * the container, which adds a labelled click action each time the node info is built. The other
 * two functions announce a loading message or a form message through the root view.
 */
package net.wellavik.planner.features.vendor_search

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import net.wellavik.planner.features.vendor_search.databinding.DialogFragmentVendorSearchBinding

internal interface AccessibilityAware {
    fun DialogFragmentVendorSearchBinding.setupAccessibility() {
        ViewCompat.setAccessibilityDelegate(container, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                // The click action label depends on the current state of the check icon
                val description = host.resources.getString(
                    VendorSearchStrings.checkedDescription.takeIf { checkIcon.tag != VendorSearchIds.checkedTag }
                        ?: VendorSearchStrings.uncheckedDescription,
                )
                val customClick = AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                    AccessibilityNodeInfo.ACTION_CLICK,
                    description,
                )
                info.addAction(customClick)
            }
        })
    }

    fun DialogFragmentVendorSearchBinding.playAccessibilityLoading(playing: Boolean) {
        // Announces only when playing is true. Passing false does nothing and cancels no earlier
        // announcement.
        root.context?.takeIf {
            playing
        }?.run {
            root.announceForAccessibility(resources.getString(VendorSearchStrings.loadingAnnouncement))
        }
    }

    fun DialogFragmentVendorSearchBinding.playAccessibilityForm() {
        // Announces on every call, with no state check, so repeated calls repeat the message.
        root.context?.run {
            root.announceForAccessibility(resources.getString(VendorSearchStrings.formAnnouncement))
        }
    }

}
