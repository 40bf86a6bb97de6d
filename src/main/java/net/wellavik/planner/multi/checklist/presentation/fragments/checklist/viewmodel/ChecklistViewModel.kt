package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.TaskGroupItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskStatus

/**
 * The checklist screen's view model: the groups of tasks, their progress and filters, and the
 * changes made from the list. A retry of the connection error reloads the list.
 */
interface ChecklistViewModel : ConnectionErrorViewModel {
    val viewState: LiveData<ViewState>
    val summary: LiveData<Header>
    val categories: LiveData<List<String>>
    /** The category filter's title; null (the "all" entry) until one is chosen. */
    val selectedCategory: LiveData<String>
    val selectedTaskStatus: LiveData<TaskStatus>
    val postponementBanner: TaskResponse.PostponementBanner?
    val taskGroups: List<TaskGroupItem>
    val title: String

    /** status replaces the status filter when given; forceUpdate shows the loading state first. */
    fun loadTasks(status: TaskStatus? = null, forceUpdate: Boolean = false)
    fun refreshTasks()
    fun setRefreshing(refreshing: Boolean)
    fun selectTaskStatus(status: TaskStatus)
    /** null lets every category through. */
    fun filterByCategory(category: String?)
    fun updateTaskStatus(taskId: Int, completed: Boolean)
    fun removeTaskTemporarily(taskId: Int)
    fun restoreTask(taskId: Int)
    fun deleteTask(taskId: Int)
    fun dismissPostponementBanner()
    fun trackEvent(event: String)
    fun trackSwipeEvent(event: String)
}
