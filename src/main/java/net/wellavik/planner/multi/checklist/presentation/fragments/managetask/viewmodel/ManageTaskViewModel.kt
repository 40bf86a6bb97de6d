/*
 * Runs the task form for a new task or an edited one. checkAlreadyLoaded seeds an edit, and
 * loadData fetches the category and period choices for a new task. The setters record each input,
 * validateForm publishes whether the form can be saved, and saveTask sends a create or an update.
 * Every outcome reaches the form through state as Loading, as Content with a ManageTaskState, or
 * as Error with a ManageTaskError. The Rx subscriptions from loadData and saveTask gather in the
 * delegated disposables until onCleared.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.managetask.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.addTo
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libs.core_domain_task.usecases.managetask.CreateTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.managetask.GetTaskFormUseCase
import net.wellavik.libs.core_domain_task.usecases.managetask.UpdateTaskUseCase
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.checklist.presentation.commons.models.Category
import net.wellavik.planner.multi.checklist.presentation.commons.models.Period
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskDetail
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskError
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.model.ManageTaskState
import java.util.Date

/**
 * The RxSubscriber delegate supplies the subscribe and observe schedulers and the disposables that
 * loadData and saveTask share.
 */
class ManageTaskViewModel(
    private val getTaskForm: GetTaskFormUseCase,
    private val createTask: CreateTaskUseCase,
    private val updateTask: UpdateTaskUseCase
) : ViewModel(), ManageTaskViewModelType, RxSubscriber by RxSubscriberImpl() {

    override val state = MutableLiveData<ViewState>()
    override var taskDetail: TaskDetail? = null
    override var selectedCategory: Category? = null
    override var currentDate: Date? = null
    private var selectedPeriod: Period? = null
    /**
     * title and description start empty and are only replaced by checkAlreadyLoaded or the
     * setters; saveTask refuses a blank title.
     */
    private var title = ""
    private var description = ""

    /**
     * && binds tighter than ||, so an edited task is valid on its own; a new one needs a category
     * plus a period or a date. Example: no taskDetail, a category, no period and a date gives
     * true, while no category gives false whatever else is set.
     */
    override val isValid: Boolean
        get() = taskDetail != null || selectedCategory != null && (selectedPeriod != null || currentDate != null)

    /**
     * Only the first non-null detail is taken, so later calls keep the title and description as
     * they were edited since.
     */
    override fun checkAlreadyLoaded(taskDetail: TaskDetail?) {
        if (this.taskDetail == null && taskDetail != null) {
            this.taskDetail = taskDetail
            title = taskDetail.title
            description = taskDetail.description
        }
    }

    /**
     * An edited task skips the fetch, and state keeps whatever it held.
     */
    override fun loadData() {
        if (taskDetail != null) return
        state.value = ViewState.Loading
        getTaskForm.execute()
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                state.value = when (result) {
                    is Success -> ViewState.Content(
                        ManageTaskState.ManageTaskFormState(
                            ManageTaskState.FormContents(
                                result.value.categories.map { Category(it.id, it.name) },
                                result.value.periods.map { Period(it.id, it.name) }
                            )
                        )
                    )
                    is Failure -> ViewState.Error(ManageTaskError.ManageTaskLoadError(result.error))
                }
            }.addTo(disposables)
    }

    override fun title(text: String) {
        title = text
    }

    override fun description(text: String) {
        description = text
    }

    override fun categoryId(category: Category) {
        selectedCategory = category
    }

    override fun period(period: Period) {
        selectedPeriod = period
    }

    override fun updateDate(date: Date) {
        currentDate = date
    }

    override fun validateForm() {
        state.value = ViewState.Content(ManageTaskState.ManageTaskHeaderState(isValid))
    }

    /**
     * A task without a title isn't sent: the form shows the save error instead.
     */
    override fun saveTask() {
        if (title.isBlank()) {
            state.value = ViewState.Error(ManageTaskError.ManageTaskSaveError())
            return
        }
        // Copied to a local so the null check holds for the branch, since taskDetail is a var.
        val edited = taskDetail
        val request = if (edited != null) {
            // An update sends title, description and date only; the date is null when none was
            // picked, and the category and period are not sent.
            updateTask.execute(edited.taskId, mapOf("title" to title.trim(), "description" to description, "date" to currentDate?.time))
        } else {
            // A missing category goes as id 0, and the date goes only when no period is chosen.
            // Example: period 3 plus a date sends period 3 and a null date; no period plus a date
            // sends the date's milliseconds.
            createTask.execute(title.trim(), description, selectedCategory?.id ?: 0, selectedPeriod?.id, currentDate?.time.takeIf { selectedPeriod == null })
        }
        // Loading is set before subscribing, so the form shows progress until the answer arrives.
        state.value = ViewState.Loading
        request.subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                state.value = when (result) {
                    is Success -> ViewState.Content(
                        ManageTaskState.ManageTaskSavedState(TaskItem(result.value.id, result.value.title, result.value.completed))
                    )
                    is Failure -> ViewState.Error(
                        if ((result.error as? ErrorResponse.Unexpected)?.cause is NotFound) ManageTaskError.ManageTaskClosedError(result.error)
                        else ManageTaskError.ManageTaskSaveError(result.error)
                    )
                }
            }.addTo(disposables)
    }

    /**
     * Disposing stops a pending load or save from writing state after the view model is cleared.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
