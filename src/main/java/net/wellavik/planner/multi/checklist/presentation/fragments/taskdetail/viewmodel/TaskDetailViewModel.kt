/*
 * Declares the contract for a task detail view model: an observable LiveData<ViewState> to render,
 * selection and edit flags, a nullable title, and commands to load, save, delete, edit and
 * navigate.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState

interface TaskDetailViewModel {

    val viewState: LiveData<ViewState>
    val selectedIndex: Int
    val isEditable: Boolean

    var taskTitle: String?

    fun clearSelection()
    fun refreshData()
    fun loadTaskDetails()
    fun saveTask()
    fun deleteTask()
    fun selectItem(index: Int)
    fun setPriority(priority: Int)
    fun setStatus(status: Int)
    fun markComplete()
    fun onScreenShown()
    fun openEditor()
    fun reloadAfterEdit()
    fun removeItem(index: Int)
    fun navigateBack()
    fun setNote(note: String?)
}
