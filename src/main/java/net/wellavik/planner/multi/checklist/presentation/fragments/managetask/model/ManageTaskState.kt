package net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model

import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem

/**
 * What the task form shows: the choices it offers, whether it can be saved, and the saved task.
 */
sealed class ManageTaskState {
    data class ManageTaskFormState(val contents: FormContents) : ManageTaskState()
    data class ManageTaskHeaderState(val isValid: Boolean) : ManageTaskState()
    data class ManageTaskSavedState(val task: TaskItem) : ManageTaskState()

    data class FormContents(val categories: List<Category>, val periods: List<Period>)
}

/**
 * Closed: the task edited is gone. Load: the choices couldn't be had. Save: the task has no title,
 * or the server refused it.
 */
sealed class ManageTaskError(cause: Throwable?) : Throwable(cause) {
    class ManageTaskClosedError(cause: Throwable? = null) : ManageTaskError(cause)
    class ManageTaskLoadError(cause: Throwable? = null) : ManageTaskError(cause)
    class ManageTaskSaveError(cause: Throwable? = null) : ManageTaskError(cause)
}
