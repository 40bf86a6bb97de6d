/*
 * Loads the postponed tasks and then adds them back, reporting each step as a ViewState on one
 * LiveData. loadTasks keeps the converted list in tasks, and addTasks sends that list's IDs, so
 * calling addTasks before a successful load sends an empty list. Subscriptions go into
 * disposables, which onCleared disposes.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addpostposnementtasks

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.addTo
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.core_domain_task.usecases.postponedtasks.AddPostponedTasksUseCase
import net.wellavik.libs.core_domain_task.usecases.postponedtasks.GetPostponedTasksUseCase
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem

/**
 * The postponed tasks the banner offers: Content(List<TaskItem>) once loaded, Content(true) once
 * they are back in the checklist.
 */
class AddPostponementTaskViewModel(
    private val getPostponed: GetPostponedTasksUseCase,
    private val addPostponed: AddPostponedTasksUseCase
) : ViewModel(), RxSubscriber by RxSubscriberImpl() {

    val viewState = MutableLiveData<ViewState>()
    /**
     * Replaced on each successful load; a failed load keeps the previous list.
     */
    private var tasks: List<TaskItem> = emptyList()

    fun loadTasks() {
        viewState.value = ViewState.Loading
        getPostponed.execute().subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe { result ->
            viewState.value = when (result) {
                is Success -> {
                    // Each loaded task is marked isPostponed and keeps its completion flag.
                    tasks = result.value.map { TaskItem(it.id, it.title, it.completed, isPostponed = true) }
                    ViewState.Content(tasks)
                }
                is Failure -> ViewState.Error(result.error)
            }
        }.addTo(disposables)
    }

    fun addTasks() {
        viewState.value = ViewState.Loading
        // A success posts Content(true), which the dialog reads as the end of adding because it is
        // not a list.
        addPostponed.execute(tasks.map { it.taskId }).subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe { result ->
            viewState.value = when (result) {
                is Success -> ViewState.Content(true)
                is Failure -> ViewState.Error(result.error)
            }
        }.addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
