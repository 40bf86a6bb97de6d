package net.wellavik.planner.multi.checklist.presentation.commons.models

/**
 * A task as the list and the search show it. isCompleted and highlight change in place.
 */
data class TaskItem(
    val taskId: Int,
    val title: String,
    var isCompleted: Boolean,
    val isPostponed: Boolean = false,
    var highlight: Boolean = false
)
