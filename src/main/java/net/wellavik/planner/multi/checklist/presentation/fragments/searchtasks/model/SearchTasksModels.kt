package net.wellavik.planner.multi.checklist.presentation.fragments.searchtasks.model

import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem

sealed class SearchTasksModels {
    /** The tasks whose title holds the text searched. */
    data class SearchTasksModel(val tasks: List<TaskItem>) : SearchTasksModels()
}
