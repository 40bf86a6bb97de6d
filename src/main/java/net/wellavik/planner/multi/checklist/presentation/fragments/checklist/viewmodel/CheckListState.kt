package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel

import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.TaskGroupItem

/**
 * What the checklist shows after each change; each state carries the groups to show.
 */
sealed class CheckListState {
    data class GroupsFiltered(val groups: List<TaskGroupItem>, val animate: Boolean = true) : CheckListState()
    data class TaskChanged(val taskId: Int, val groups: List<TaskGroupItem>) : CheckListState()
    data class TaskDeleted(val groups: List<TaskGroupItem>) : CheckListState()
    data class TasksFilteredByCategory(val groups: List<TaskGroupItem>) : CheckListState()
    data class Loading(val isLoading: Boolean?) : CheckListState()
}

/**
 * A change of one task, or the reload of the list, failed.
 */
sealed class ChecklistError(cause: Throwable?) : Throwable(cause) {
    class TaskError(cause: Throwable?) : ChecklistError(cause)
    class GroupError(cause: Throwable?) : ChecklistError(cause)
}
