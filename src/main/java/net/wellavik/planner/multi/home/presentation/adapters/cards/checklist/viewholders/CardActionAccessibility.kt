/*
 * Lets any view carry an accessibility delegate whose click action is labelled with the
 * card-action string resource, so accessibility services read that label for the view's click.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.checklist.viewholders

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import net.wellavik.planner.multi.home.HomeResources

interface CardActionAccessibility {
    // Gives the view's click action a spoken label
    fun View.prepareCardActionDescription() {
        // Sets a new delegate on the view, in place of any delegate it had.
        ViewCompat.setAccessibilityDelegate(
            this,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat,
                ) {
                    // The super call fills in the node's usual data first; the added action reuses
                    // the standard click id and only gives it a label.
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(
                        AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            host.resources.getString(HomeResources.cardActionAccessibility),
                        ),
                    )
                }
            },
        )
    }
}
