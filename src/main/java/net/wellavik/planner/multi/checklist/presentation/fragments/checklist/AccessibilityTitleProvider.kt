package net.wellavik.planner.multi.checklist.presentation.fragments.checklist

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import net.wellavik.libraries.accessibility.extensions.focusForAccessibility
import net.wellavik.planner.multi.checklist.R

/**
 * Announces the checklist's title when the screen comes up, then moves the accessibility focus to
 * the view it is played on.
 */
interface AccessibilityTitleProvider {
    fun getCoroutineScope(): LifecycleCoroutineScope

    fun View.playAccessibilityTitleForm() {
        getCoroutineScope().launch(Dispatchers.Main) {
            announceForAccessibility(resources.getString(R.string.checklist_title))
            delay(1000)
            focusForAccessibility()
        }
    }
}
