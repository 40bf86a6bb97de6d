/*
 * Spoken feedback and action labels for the RSVP invitation editor, written as extension functions
 * on an interface so that any implementing class gets them in scope. Announcements join a visible
 * title with a localized suffix and pass the result to announceForAccessibility. The prepare
 * functions set content descriptions or install an AccessibilityDelegateCompat that relabels the
 * click action. They have to run after the bindings' views exist, and they replace any delegate
 * already set on those views.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import net.wellavik.planner.multi.guestlist.GuestlistResourceIds
import net.wellavik.planner.multi.guestlist.databinding.CardItemBinding
import net.wellavik.planner.multi.guestlist.databinding.CardsBinding
import net.wellavik.planner.ui.views.switchcard.SwitchCardView

interface RsvpAccessibility {

    fun SwitchCardView.announceCardState(state: Boolean) {
        // The card title, a space, then the enabled or disabled string picked by state; a false
        // state always reads the disabled string.
        val text =
            "$title ${
                resources.getString(
                    if (state)
                        GuestlistResourceIds.accessibilityCardEnabled
                    else
                        GuestlistResourceIds.accessibilityCardDisabled
                )
            }"

        announceForAccessibility(text)
    }

    fun CardItemBinding.announceSavingTemplate() {
        root.apply {
            announceForAccessibility(resources.getString(GuestlistResourceIds.accessibilitySavingTemplate))
        }
    }

    fun CardItemBinding.announceTemplateSaved(title: String?) {
        // A null title becomes empty, so the spoken text then starts with a single space before
        // the saved message.
        val text = "${title ?: ""} ${root.resources.getString(GuestlistResourceIds.accessibilityTemplateSaved)}"
        root.apply {
            announceForAccessibility(text)
        }
    }

    fun CardsBinding.prepareCardsAccessibility() {
        prepareCardAccessibility(weddingCard)
        prepareCardAccessibility(requestCard)
    }

    fun CardItemBinding.prepareTemplateAccessibility() {
        root.apply {
            // The description is copied from the title text once, at call time, so a later title
            // change is not reflected until this runs again.
            contentDescription =
                "${title.text} ${resources.getString(GuestlistResourceIds.accessibilityTemplateDescription)}"

            ViewCompat.setAccessibilityDelegate(root, object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    // The super call keeps the default node data; only the click action's spoken
                    // label is added on top of it.
                    super.onInitializeAccessibilityNodeInfo(host, info)
                    info.addAction(
                        AccessibilityActionCompat(
                            AccessibilityNodeInfoCompat.ACTION_CLICK,
                            host.resources.getString(
                                GuestlistResourceIds.accessibilityTemplateAction
                            )
                        )
                    )
                }
            })
        }
    }

    fun CardItemBinding.prepareTemplateSaveAction() {
        link.apply {
            contentDescription =
                resources.getString(GuestlistResourceIds.accessibilitySaveTemplate)
        }
    }

    /** Moves the focus to a field that needs attention and reads out the advice. */
    fun View.requestFocusAndAdvise(advice: String) {
        // Focus moves first so the advice follows the newly focused field; the announcement is
        // made even if requestFocus fails.
        requestFocus()
        announceForAccessibility(advice)
    }

    /**
     * Not an extension, so it can be called directly for any SwitchCardView as well as through
     * prepareCardsAccessibility.
     */
    fun prepareCardAccessibility(cardView: SwitchCardView) {
        ViewCompat.setAccessibilityDelegate(cardView, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(
                host: View,
                info: AccessibilityNodeInfoCompat
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.addAction(
                    AccessibilityActionCompat(
                        AccessibilityNodeInfoCompat.ACTION_CLICK,
                        host.resources.getString(
                            if (cardView.cardChecked)
                                GuestlistResourceIds.accessibilityActionDisable
                            else
                                GuestlistResourceIds.accessibilityActionEnable
                        )
                    )
                )
            }
        })
    }
}
