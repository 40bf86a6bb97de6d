package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.adapter.accessibility

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderEventFormSettingNotModifiableBinding

/**
 * A setting row of an existing event is read as one item, its title with its state, and a tap on
 * it is announced as opening the setting.
 */
interface AccessibilitySupport {
    fun ViewHolderEventFormSettingNotModifiableBinding.prepareAccessibility(title: String) {
        ViewCompat.setAccessibilityDelegate(itemContainer, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.contentDescription = "$title ${value.text}"
                info.addAction(
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK,
                        host.resources.getString(R.string.guestlist_open_setting)
                    )
                )
            }
        })
    }
}
