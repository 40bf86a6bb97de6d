/*
 * Declares the search view model's surface: observable view state, a changed flag, completion
 * toggling and text search.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.searchtasks.viewmodel

import androidx.lifecycle.LiveData

import net.wellavik.libraries.base.classes.ViewState

interface SearchTasksContract {

    val viewState: LiveData<ViewState>
    val isChanged: Boolean

    fun toggleTaskCompletion(taskId: Int)

    fun search(text: String)

}
