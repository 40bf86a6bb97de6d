/*
 * Filters a fixed list of tasks by title and toggles their completion, publishing results through
 * LiveData. search stores the query, filters through filterTasks and posts a Content state.
 * toggleTaskCompletion runs the complete or incomplete use case on the RxSubscriber schedulers. On
 * success it flips the matching item in place; on failure it re-runs search with the stored query.
 * Subscriptions collect in disposables, which onCleared releases.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.searchtasks.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.addTo

import java.util.Locale

import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.core_domain_task.usecases.changestatustask.completetask.CompleteTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.changestatustask.incompletetask.IncompleteTaskUseCase
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.searchtasks.model.SearchTasksModels.SearchTasksModel

class SearchTasksViewModel(
    val tasks: List<TaskItem>,
    private val completeTaskUseCase: CompleteTaskUseCase,
    private val incompleteTaskUseCase: IncompleteTaskUseCase,
    private val sharedEvents: EventsStreams
) : ViewModel(), SearchTasksContract, RxSubscriber by RxSubscriberImpl() {


    private val viewStateLazy by lazy { MutableLiveData<ViewState>() }
    /**
     * Set once any toggle succeeds and never reset here.
     */
    override var isChanged = false
    /**
     * Last query passed to search; it starts empty, which matches every task.
     */
    private var searchQuery: String = ""

    override val viewState: MutableLiveData<ViewState>
        get() = viewStateLazy

    override fun toggleTaskCompletion(taskId: Int) {
        // This is -1 when no task has this id, and then nothing runs.
        val itemToChange = tasks.indexOfFirst { it.taskId == taskId }
        if (itemToChange >= 0) {
            val task = tasks[itemToChange]
            // Picks the use case from the current state: a completed task is marked incomplete,
            // and an open task is marked complete.
            val taskResult = if (task.isCompleted) {
                incompleteTaskUseCase.execute(task.taskId)
            } else {
                completeTaskUseCase.execute(task.taskId)
            }
            // Errors become a Failure result, so the subscriber handles them in the same when
            // block instead of an error callback.
            taskResult
                .onErrorResumeNext(UnexpectedErrorMapper)
                .subscribeOn(subscribeScheduler)
                .observeOn(observeScheduler)
                .subscribe {
                    when (it) {
                        is Success -> {
                            // task and tasks[itemToChange] are the same object, so this must read
                            // the state before the flip below. The dialog title event, carrying
                            // the task id, fires only when the task has just become completed.
                            if (!task.isCompleted) {
                                sharedEvents.dialogTitle.value = Event(taskId.toString())
                            }
                            isChanged = true
                            // Mutates the TaskItem in place: the list is read-only, but its items
                            // are not.
                            tasks[itemToChange].isCompleted = !task.isCompleted
                        }
                        is Failure -> {
                            // Re-posts the current filtered view from the unchanged list.
                            search(searchQuery)
                        }
                    }
                }
                .addTo(disposables)
        }
    }

    override fun search(text: String) {
        searchQuery = text
        val filteredTasks = this.filterTasks(text)
        val model = SearchTasksModel(filteredTasks)

        // postValue accepts calls from any thread, and LiveData delivers the value on the main
        // thread.
        viewState.postValue(ViewState.Content(model))
    }

    fun filterTasks(query: String): List<TaskItem> {
        val locale = Locale.getDefault()
        val result = mutableListOf<TaskItem>()
        tasks.forEach { task ->
            if (task.title.lowercase(locale).contains(query.lowercase(locale))) {
                result += task
            }
        }
        return result
    }

    override fun onCleared() {
        // Disposing stops pending use case callbacks from changing state after the view model is
        // cleared.
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Turns any upstream Throwable into a Failure wrapping ErrorResponse.Unexpected.
     */
    private object UnexpectedErrorMapper :
        Function<Throwable, SingleSource<Result<Boolean, ErrorResponse>>> {

        override fun apply(error: Throwable): SingleSource<Result<Boolean, ErrorResponse>> {
            val errorResponse = ErrorResponse.Unexpected(error)
            return Single.just(Failure(errorResponse))
        }

    }

}
