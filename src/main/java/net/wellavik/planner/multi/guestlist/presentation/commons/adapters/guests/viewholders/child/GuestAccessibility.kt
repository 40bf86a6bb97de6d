/*
 * Supplies extension functions that set the accessibility text on the views of a guest row,
 * available to any class implementing the interface. Each prepareActionDescription replaces the
 * view's accessibility delegate with one that adds a click action with a spoken label.
 * prepareContentDescription writes the text a screen reader reads for the guest. All labels come
 * from GuestlistResourceIds through the view's resources.
 */
package net.wellavik.planner.multi.guestlist.presentation.commons.adapters.guests.viewholders.child

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo.ACTION_CLICK
import android.widget.TextView
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import net.wellavik.planner.multi.guestlist.GuestlistResourceIds
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.ui.views.check.SquareCheckView

interface GuestAccessibility {

    /**
     * Setting a delegate drops any delegate the view had before; the label string is fetched each
     * time node info is built, not when this runs.
     */
    fun TextView.prepareActionDescription() {
        ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(
                    AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                        ACTION_CLICK,
                        host.resources.getString(GuestlistResourceIds.guestClickActionLabel)
                    )
                )
            }
        })
    }

    /**
     * The checked branch always announces the fixed checked-guest label, while the unchecked
     * branch picks its label later from the view's state.
     */
    fun SquareCheckView.prepareActionDescription(checked: Boolean) {
        if (checked)
            ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            ACTION_CLICK,
                            host.resources.getString(GuestlistResourceIds.checkedGuestClickActionLabel)
                        )
                    )
                }
            })
        else if (!checked) {
            ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // The label is chosen when node info is built, so a view that becomes checked
                    // after this call gets the deselect label without a new call.
                    val checkView = this@prepareActionDescription
                    // The action label describes what a click does: deselect when checked, select otherwise
                    val contentDescription = when {
                        // A description set on the view wins; the resource string is only the
                        // fallback when it is null.
                        checkView.isChecked() -> checkView.uncheckedContentDescription
                            ?: host.resources.getString(GuestlistResourceIds.deselectGuest)
                        else -> checkView.checkedContentDescription
                            ?: host.resources.getString(GuestlistResourceIds.selectGuest)
                    }
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            ACTION_CLICK,
                            contentDescription
                        )
                    )
                }
            })
        }
    }

    /**
     * Joins the prefix, a space, the current text, a space, then a status label only when checked;
     * with text Ana, checked and DECLINED, that is the prefix, Ana, then the declined label. When
     * unchecked, or when the guest or its status is null, the string ends with a trailing space.
     */
    fun TextView.prepareContentDescription(guest: Guest?, checked: Boolean) {
        contentDescription = "${resources.getString(GuestlistResourceIds.guestContentDescriptionPrefix)} $text " + if (checked) {
            when (guest?.status) {
                Guest.Status.ATTENDING -> {
                    resources.getString(GuestlistResourceIds.guestStatusAttending)
                }
                Guest.Status.DECLINED -> {
                    resources.getString(GuestlistResourceIds.guestStatusDeclined)
                }
                Guest.Status.PENDING -> {
                    resources.getString(GuestlistResourceIds.guestStatusPending)
                }
                else -> {
                    ""
                }
            }
        } else {
            ""
        }
    }
}
