package net.wellavik.planner.multi.checklist.presentation.commons.models

/**
 * A task as the task form edits it. date is in epoch milliseconds, 0 when the task has a period.
 */
data class TaskDetail(
    val taskId: Int,
    val title: String,
    val description: String,
    val isUserDefined: Boolean,
    val category: Category,
    val period: Period,
    val date: Long
)

data class Category(val id: Int, val text: String)

data class Period(val id: Int, val text: String)
