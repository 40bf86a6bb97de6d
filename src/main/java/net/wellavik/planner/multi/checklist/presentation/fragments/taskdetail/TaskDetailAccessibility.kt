/*
 * Adds view extensions that speak accessibility announcements. One announces the screen title and
 * then moves focus to the view; the other announces whether a task is completed or pending.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail

import android.view.View

import androidx.lifecycle.LifecycleCoroutineScope

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import net.wellavik.libraries.accessibility.extensions.focusForAccessibility
import net.wellavik.planner.multi.checklist.ChecklistStrings

/**
 * Plays the accessibility form title and task status on a view,
 * using [lifecycleOwner] to launch the accessibility events on the main thread.
 */
interface TaskDetailAccessibility {
    val lifecycleOwner: LifecycleCoroutineScope

    fun View.playAccessibilityTitleForm() {
        lifecycleOwner.launch(Dispatchers.Main) {
            announceForAccessibility(resources.getString(ChecklistStrings.accessibilityTaskDetailTitle))
            // Waits one second after the title announcement before moving accessibility focus to
            // the view.
            delay(TimeUnit.SECONDS.toMillis(1))
            focusForAccessibility()
        }
    }

    fun View.playTaskStatus(isCompleted: Boolean) {
        val message = if (isCompleted) ChecklistStrings.accessibilityTaskCompleted else ChecklistStrings.accessibilityTaskPending
        // Runs directly on the caller's thread, with no coroutine, delay or focus change.
        announceForAccessibility(resources.getString(message))
    }
}
