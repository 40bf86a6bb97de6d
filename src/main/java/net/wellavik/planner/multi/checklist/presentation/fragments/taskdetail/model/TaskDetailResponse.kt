/*
 * Holds the task the detail screen draws, converted from the use cases' answers by
 * TaskDetailViewModel2. Every field has a default, so the class also gets a no-argument
 * constructor. Equality covers all fields, and TaskDetailFragment relies on it to tell whether a
 * redraw changed the task. toTaskDetail turns it into the form's TaskDetail for editing.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model

import net.wellavik.planner.multi.checklist.presentation.commons.models.Budget
import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail

/**
 * The task the detail screen shows, converted from the task use cases' answer.
 */
data class TaskDetailResponse(
    val id: Int = 0,
    val title: String = "",
    val description: String = "",
    val note: String = "",
    val completed: Boolean = false,
    val userDefined: Boolean = false,
    val category: Option? = null,
    val period: Option? = null,
    val date: Long? = null,
    val budget: Budget? = null,
    val relatedVendorCategory: RelatedVendorCategory? = null
) {
    data class Option(val id: Int = 0, val name: String = "")

    data class RelatedVendorCategory(val id: Int = 0, val name: String = "", val url: String = "") {
        /**
         * Lowercases the name, e.g. "Florists" gives "florists".
         */
        val nameForTracking: String
            get() = name.lowercase()
    }

    /**
     * A missing category or period becomes id 0 with an empty name, and a missing date becomes 0L.
     * So a task with only a date yields Period(0, "").
     */
    fun toTaskDetail() = TaskDetail(
        taskId = id,
        title = title,
        description = description,
        isUserDefined = userDefined,
        category = Category(category?.id ?: 0, category?.name.orEmpty()),
        period = Period(period?.id ?: 0, period?.name.orEmpty()),
        date = date ?: 0L
    )
}
