/*
 * Gives a screen a spoken title when the device's context reports accessibility as enabled: a
 * zero-sized TextView holding the title string is inserted as the first child of the root view
 * group, and after one second on the main dispatcher, accessibility focus moves to the subtitle
 * view. Implementers supply the view and the coroutine scope. playAccessibilityTitle calls
 * addAccessibilityTitle first and then launches the delayed focus step, so the title is in place
 * before focus moves.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.wellavik.libraries.accessibility.extensions.focusForAccessibility
import net.wellavik.libraries.accessibility.extensions.isAccessibilityEnabled
import net.wellavik.planner.multi.checklist.ChecklistIds
import net.wellavik.planner.multi.checklist.ChecklistStrings

internal interface AccessibleScreen {
    /**
     * Null when the screen has no view. The title is then not added, and the delayed focus step
     * finds nothing to focus.
     */
    val accessibilityView: View?
    val lifecycleOwner: LifecycleCoroutineScope

    object AccessibilityHelper {

        fun addAccessibilityTitle(screen: AccessibleScreen) {
            val view = screen.accessibilityView
            // Stays null when there is no view or accessibility is off, so the whole insertion is
            // skipped.
            val target = if (view != null && view.context.isAccessibilityEnabled()) view else null
            // The root is used only if it is a ViewGroup. Index 0 places the title ahead of every
            // existing child.
            target?.let { safeView ->
                safeView.rootView
                    .let { it as? ViewGroup }
                    ?.apply {
                        // Zero-sized view whose text is read out as the screen title
                        TextView(safeView.context)
                            .also { tv ->
                                tv.text = tv.resources.getString(ChecklistStrings.accessibilityTitle)
                                tv.width = 0
                                tv.height = 0
                            }
                            .also { tv ->
                                addView(tv, 0)
                            }
                    }
            }
        }

        fun playAccessibilityTitle(screen: AccessibleScreen) {
            addAccessibilityTitle(screen)
            // The coroutine belongs to the screen's lifecycle scope, so it ends with that scope.
            screen.lifecycleOwner.launch(Dispatchers.Main) {
                // Waits 1000 ms before moving focus to the subtitle.
                delay(TimeUnit.SECONDS.toMillis(1))
                // The view is read again after the delay because it may have gone in the meantime.
                // If it is missing, or has no subtitle, nothing is focused.
                screen.accessibilityView?.apply {
                    findViewById<View>(ChecklistIds.subtitle)?.let { subtitle ->
                        subtitle.focusForAccessibility()
                    }
                }
            }
        }
    }
}
