package net.wellavik.planner.multi.checklist.presentation.fragments.managetask.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail
import java.util.Date

/**
 * The task form: a new task when taskDetail is null, else the task edited.
 */
interface ManageTaskViewModelType {
    val state: LiveData<ViewState>
    val taskDetail: TaskDetail?
    val selectedCategory: Category?
    val currentDate: Date?
    /** A category and a period or a date are chosen; an edited task keeps its own. */
    val isValid: Boolean

    fun checkAlreadyLoaded(taskDetail: TaskDetail?)
    fun loadData()
    fun title(text: String)
    fun description(text: String)
    fun categoryId(category: Category)
    fun period(period: Period)
    fun updateDate(date: Date)
    fun validateForm()
    fun saveTask()
}
