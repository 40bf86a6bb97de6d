/*
 * Lets the user payment dialog move screen reader focus to a chosen view after it appears. An
 * implementing dialog supplies a lifecycle coroutine scope, its composer binding and a list of
 * views, which collectAccessibilityViews can build from that binding. When accessibility is on,
 * prepareAccessibility hides the keyboard and then, on the main thread, marks those views
 * important, waits one second, focuses the target view and sets them back to auto.
 * prepareInputLabelAccessibility separately chooses an input label's content description from
 * whether an error is present.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.dialogs.userpayment

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.wellavik.libraries.accessibility.extensions.focusForAccessibility
import net.wellavik.libraries.accessibility.extensions.isAccessibilityEnabled
import net.wellavik.libraries.android.extensions.hideKeyboard
import net.wellavik.planner.features.inbox.InboxStringIds
import net.wellavik.planner.features.inbox.databinding.InboxComposerBinding
import java.util.concurrent.TimeUnit

internal interface UserPaymentDialogAccessibility {
    /**
     * The focus sequence in prepareAccessibility is launched here, so it is tied to the dialog's
     * lifecycle.
     */
    val lifecycleCoroutineScope: LifecycleCoroutineScope

    /**
     * While this is null, collectAccessibilityViews returns an empty list.
     */
    val viewBinding: InboxComposerBinding?

    val accessibilityViews: List<View>

    object AccessibilityHelper {
        fun enableAccessibility(dialog: UserPaymentDialogAccessibility) {
            enableAccessibilityViews(dialog)
        }

        fun disableAccessibility(dialog: UserPaymentDialogAccessibility) {
            disableAccessibilityViews(dialog)
        }

        private fun enableAccessibilityViews(dialog: UserPaymentDialogAccessibility) {
            // YES forces these views to be exposed to accessibility services while focus is being
            // moved.
            dialog.accessibilityViews.forEach { it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES }
        }

        private fun disableAccessibilityViews(dialog: UserPaymentDialogAccessibility) {
            // Puts the views back to AUTO, letting the system decide again, once focus has been
            // placed.
            dialog.accessibilityViews.forEach { it.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO }
        }

        // Returns six composer views in header-to-button order, or an empty list when the binding
        // is null.
        fun collectAccessibilityViews(dialog: UserPaymentDialogAccessibility): List<View> {
            return dialog.viewBinding?.run {
                listOf(
                    composerHeader,
                    message,
                    infoText,
                    cardInput,
                    messageInput,
                    actionButton,
                )
            }.orEmpty()
        }

        fun prepareAccessibility(
            dialog: UserPaymentDialogAccessibility,
            view: View,
            nextAccFocus: View,
        ) {
            // With no context, or with accessibility off, nothing runs and the keyboard stays as
            // it is.
            view.context?.run {
                if (isAccessibilityEnabled()) {
                    hideKeyboard(view)
                    dialog.lifecycleCoroutineScope.launch(Dispatchers.Main) {
                        enableAccessibility(dialog)
                        // Waits 1000 ms so the enabled views are in place before focus is
                        // requested.
                        delay(TimeUnit.SECONDS.toMillis(1))
                        nextAccFocus.focusForAccessibility()
                        disableAccessibility(dialog)
                    }
                }
            }
        }

        fun prepareInputLabelAccessibility(
            dialog: UserPaymentDialogAccessibility,
            textView: TextView,
            error: Throwable?,
        ) {
            // With no error the label reads a fixed string resource. With an error it reads its
            // own current text.
            textView.contentDescription = if (error == null) {
                textView.resources.getString(
                    InboxStringIds.inputLabelDescription,
                )
            } else {
                textView.text
            }
        }
    }
}
