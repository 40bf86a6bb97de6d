package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities

import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem

/**
 * A group of the checklist (a period, or the month of dated tasks) and its tasks.
 */
data class TaskGroup(
    val id: Int,
    val title: String,
    val subtitle: String?,
    val items: MutableList<TaskItem>
)

/**
 * The progress shown above the list.
 */
data class Header(val completedTasks: Int, val totalTasks: Int)

class TaskResponse {
    data class PostponementBanner(val title: String, val buttonTitle: String)
}
