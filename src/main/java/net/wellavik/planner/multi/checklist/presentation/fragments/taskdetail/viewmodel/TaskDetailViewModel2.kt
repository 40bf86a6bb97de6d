/*
 * Loads and changes one task by id through the task use cases, publishing the results in
 * viewState. Loads, field updates and category unlinking all go through show, which subscribes on
 * the shared schedulers and turns Success into Content and Failure into Error; only
 * loadTaskDetails sets Loading first. Completion changes ignore their answer and reload the task.
 * Deletion reports only through taskDeleted. Subscriptions gather in disposables until onCleared.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.interfaces.JsonConverter
import net.wellavik.libs.core_domain_task.usecases.changestatustask.completetask.CompleteTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.changestatustask.incompletetask.IncompleteTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.deletetask.DeleteTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.gettaskdetail.GetTaskDetailUseCase
import net.wellavik.libs.core_domain_task.usecases.managetask.UpdateTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.unlinkcategory.CategoryUnlinkContract
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailResponse

/**
 * One task of the checklist: Content(TaskDetailResponse) after each load or change, Error with the
 * use case's error when one fails (the task shown stays). taskDeleted turns true once it is gone.
 */
class TaskDetailViewModel2(
    private val taskId: Int,
    private val getTaskDetail: GetTaskDetailUseCase,
    private val updateTask: UpdateTaskUseCase,
    private val removeTask: DeleteTaskUseCase,
    private val completeTask: CompleteTaskUseCase,
    private val incompleteTask: IncompleteTaskUseCase,
    private val categoryUnlink: CategoryUnlinkContract,
    private val tracking: TrackingService
) : ViewModel(), RxSubscriber by RxSubscriberImpl(), JsonConverter {

    /**
     * Holds nothing until the first load starts.
     */
    val viewState = MutableLiveData<ViewState>()
    val taskDeleted = MutableLiveData(false)

    /**
     * The use case's value is converted into a TaskDetailResponse before it is shown.
     */
    fun loadTaskDetails() = show(getTaskDetail.execute(taskId).map { it.converted() }, loading = true)

    fun setCompleted(completed: Boolean) {
        // On success the answer is dropped and a full reload follows, so the screen shows the task
        // as the server now has it.
        val change = if (completed) completeTask.execute(taskId) else incompleteTask.execute(taskId)
        change.subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe { result ->
            if (result is Failure) viewState.value = ViewState.Error(result.error) else loadTaskDetails()
        }.addTo(disposables)
    }

    /**
     * Trimmed before sending, e.g. "  Book venue " is sent as "Book venue".
     */
    fun setTaskTitle(title: String) = update("title" to title.trim())

    fun saveNote(note: String) = update("note" to note.trim())

    /** Links an expense of the budget to the task; 0 unlinks it. */
    fun linkExpense(expenseId: Int) = update("expenseId" to expenseId)

    /**
     * The contract converts its own answer to TaskDetailResponse; no Loading is set.
     */
    fun unlinkCategory() = show(categoryUnlink.fetchConverted(taskId, TaskDetailResponse::class), loading = false)

    fun deleteTask() {
        // On success only the flag changes, and viewState keeps the last task.
        removeTask.execute(taskId).subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe { result ->
            if (result is Failure) viewState.value = ViewState.Error(result.error) else taskDeleted.value = true
        }.addTo(disposables)
    }

    /** Records the tracking note of what the user opened from the task. */
    fun setNote(note: String?) {
        // A null note tracks nothing.
        note?.let { tracking.trackEvent(it) }
    }

    fun onScreenShown() = tracking.trackScreen(SCREEN_NAME)

    /**
     * Sends a single-field map, so the other fields are not part of the request; the answer is
     * converted like a load.
     */
    private fun update(field: Pair<String, Any>) =
        show(updateTask.execute(taskId, mapOf(field)).map { it.converted() }, loading = false)

    /**
     * A Success value goes through JsonConverter.convert into a TaskDetailResponse; a Failure
     * passes through with its error.
     */
    private fun <T : Any> Result<T, ErrorResponse>.converted(): Result<TaskDetailResponse, ErrorResponse> = when (this) {
        is Success -> Success(convert(value, TaskDetailResponse::class))
        is Failure -> this
    }

    private fun show(request: Single<out Result<TaskDetailResponse, ErrorResponse>>, loading: Boolean) {
        // Without loading, the last Content stays on screen until the answer replaces it.
        if (loading) viewState.value = ViewState.Loading
        request.subscribeOn(subscribeScheduler).observeOn(observeScheduler).subscribe { result ->
            viewState.value = when (result) {
                is Success -> ViewState.Content(result.value)
                is Failure -> ViewState.Error(result.error)
            }
        }.addTo(disposables)
    }

    override fun onCleared() {
        // Disposing stops pending requests from writing viewState after the view model is cleared.
        disposables.dispose()
        super.onCleared()
    }

    private companion object {
        /**
         * The name trackScreen receives from onScreenShown.
         */
        const val SCREEN_NAME = "checklist task detail"
    }
}
