package net.wellavik.domain.homescreen.checklist

import net.wellavik.data.network.models.homescreen.ChecklistResponse
import net.wellavik.data.network.models.homescreen.ChecklistTaskData

/** A task of the checklist card; dueDate is in epoch seconds (0 when it has none). */
data class ChecklistTask(
    val idTask: Int,
    val taskName: String,
    val category: String?,
    val dueDate: Long?,
    val expired: Boolean?,
    val completed: Boolean,
    val url: String
) {
    fun idTask() = idTask

    fun taskName() = taskName

    fun category() = category

    fun dueDate() = dueDate

    fun isExpired() = expired

    fun isCompleted() = completed

    fun url() = url
}

/** The checklist card: its next tasks, and how many of all tasks are done. */
data class Checklist(
    val name: String,
    val buttonText: String,
    val summaryEventId: String,
    val numberOfTasks: Int,
    val numberOfCompletedTasks: Int,
    val url: String,
    val tasks: List<ChecklistTask>
) {
    fun name() = name

    fun buttonText() = buttonText

    fun getEventId() = summaryEventId

    fun numberOfTasks() = numberOfTasks

    fun numberOfCompletedTasks() = numberOfCompletedTasks

    fun tasks() = tasks

    fun url() = url

    fun getLink() = url
}

/** A task of the card whose state changed (changed) or was only picked. */
data class ChecklistItem(
    val task: ChecklistTask,
    val changed: Boolean
) {
    fun id() = task.idTask

    fun isItemChanged() = changed

    fun getItem() = task
}

/** The same card and item under the names the home cards give them. */
typealias ChecklistCardData = Checklist
typealias CheckListData = ChecklistItem

fun ChecklistTaskData.toChecklistTask() = ChecklistTask(
    idTask = id,
    taskName = name.orEmpty(),
    category = category,
    dueDate = dueDate,
    expired = expired,
    completed = completed == true,
    url = url.orEmpty()
)

fun ChecklistResponse.toChecklist() = Checklist(
    name = title.orEmpty(),
    buttonText = buttonText.orEmpty(),
    summaryEventId = eventId.orEmpty(),
    numberOfTasks = total ?: 0,
    numberOfCompletedTasks = done ?: 0,
    url = link?.url.orEmpty(),
    tasks = tasks.orEmpty().map { it.toChecklistTask() }
)
