/*
 * Gives a CheckCardView spoken feedback for its checked state. One method installs an
 * accessibility delegate whose click-action label follows the card's current state. The other
 * announces a state change when asked. Because they are interface default members, they are in
 * scope as extensions in any class that implements the interface.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import net.wellavik.planner.multi.guestlist.GuestlistResourceIds
import net.wellavik.planner.ui.views.checkcard.CheckCardView

interface RequestMessageAccessibility {

    fun CheckCardView.prepareAccessibility() {
        ViewCompat.setAccessibilityDelegate(
            this,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    // Read each time node info is built rather than captured at install time, so
                    // the label tracks later toggles without reinstalling the delegate.
                    val stringId =
                        if (this@prepareAccessibility.cardChecked) GuestlistResourceIds.cardCheckedActionLabel else GuestlistResourceIds.cardUncheckedActionLabel
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            host.resources.getString(stringId)
                        )
                    )
                }
            }
        )
    }

    fun CheckCardView.playAccessibilityCardStateChanges(isChecked: Boolean) {
        val stringRes = if (isChecked) GuestlistResourceIds.cardCheckedAnnouncement else GuestlistResourceIds.cardUncheckedAnnouncement
        // Spoken text is the card title, a space, then the state phrase.
        announceForAccessibility("$title ${resources.getString(stringRes)}")
    }
}
