/*
 * Holds the checklist screen's state and drives the task use cases. Every load goes through fetch,
 * which asks for tasks with the chosen status and category, rebuilds groups, header, categories
 * and banner, and publishes the caller's CheckListState as content. A status change calls a use
 * case and then fetches again. A delete takes two steps: removeTaskTemporarily takes the row out
 * locally and records its place, and deleteTask sends it only while that record exists.
 * restoreTask puts the row back on undo or on failure. Subscriptions observe on observeScheduler
 * and are disposed on clear.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.addTo
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libs.core_domain_task.domain.entities.TaskListEntity
import net.wellavik.libs.core_domain_task.usecases.changestatustask.completetask.CompleteTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.changestatustask.incompletetask.IncompleteTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.deletetask.DeleteTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.gettasks.GetTasksUseCase
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriber
import net.wellavik.planner.android.managers.rxdisposable.RxSubscriberImpl
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.TaskGroupItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.Header
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskGroup
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskResponse
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskStatus

/**
 * The checklist comes from the server already grouped, filtered and counted; this keeps the last
 * answer, the filters asked for, and the tasks removed from the list while their delete can be
 * undone.
 */
class ChecklistViewModelType(
    private val getTasks: GetTasksUseCase,
    private val completeTask: CompleteTaskUseCase,
    private val incompleteTask: IncompleteTaskUseCase,
    private val removeTask: DeleteTaskUseCase,
    private val tracking: TrackingService,
    override val title: String
) : ViewModel(), ChecklistViewModel, RxSubscriber by RxSubscriberImpl() {

    override val viewState = MutableLiveData<ViewState>()
    override val summary = MutableLiveData<Header>()
    override val categories = MutableLiveData<List<String>>()
    override val selectedCategory = MutableLiveData<String>()
    override val selectedTaskStatus = MutableLiveData(TaskStatus.TODO)
    override var postponementBanner: TaskResponse.PostponementBanner? = null
    /**
     * Replaced whole on each successful fetch. Empty counts as no content in loadTasks and fetch.
     */
    override var taskGroups: List<TaskGroupItem> = emptyList()

    /**
     * Once set, banners from every later answer are dropped too.
     */
    private var bannerDismissed = false
    private var refreshing = false
    /** Tasks out of the list while their delete can still be undone, with where they were. */
    private val removed = mutableMapOf<Int, Pair<TaskGroup, Pair<Int, TaskItem>>>()

    override fun loadTasks(status: TaskStatus?, forceUpdate: Boolean) {
        status?.let { selectedTaskStatus.value = it }
        // && binds tighter than ||. For example, with refreshing true, no groups and no force, no
        // Loading state is shown.
        if (forceUpdate || taskGroups.isEmpty() && !refreshing) {
            viewState.value = ViewState.Loading
        }
        fetch { groups -> CheckListState.GroupsFiltered(groups) }
    }

    override fun refreshTasks() = loadTasks()

    override fun setRefreshing(refreshing: Boolean) {
        this.refreshing = refreshing
    }

    override fun selectTaskStatus(status: TaskStatus) = loadTasks(status)

    override fun filterByCategory(category: String?) {
        selectedCategory.value = category
        fetch { groups -> CheckListState.TasksFilteredByCategory(groups) }
    }

    override fun updateTaskStatus(taskId: Int, completed: Boolean) {
        (if (completed) completeTask.execute(taskId) else incompleteTask.execute(taskId))
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> fetch { groups -> CheckListState.TaskChanged(taskId, groups) }
                    is Failure -> {
                        // The error shows first. A successful fetch then replaces it with content
                        // reflecting the task's real state.
                        viewState.value = ViewState.Error(ChecklistError.TaskError(result.error))
                        fetch { groups -> CheckListState.GroupsFiltered(groups) }
                    }
                }
            }.addTo(disposables)
    }

    override fun removeTaskTemporarily(taskId: Int) {
        // Every group is scanned, so an id found in two groups leaves both, and the map keeps only
        // the last.
        taskGroups.forEach { item ->
            val index = item.group.items.indexOfFirst { it.taskId == taskId }
            if (index >= 0) {
                // Edits the group's own items list in place and records the group, the index and
                // the removed task.
                removed[taskId] = item.group to (index to item.group.items.removeAt(index))
            }
        }
        // A group's item keeps the rows it was made with: the changed groups get new ones.
        taskGroups = taskGroups.filter { it.group.items.isNotEmpty() }.map { TaskGroupItem(it.group) }
        // Published at once, with no server call; the delete itself waits for deleteTask.
        viewState.value = ViewState.Content(CheckListState.TaskDeleted(taskGroups))
    }

    override fun restoreTask(taskId: Int) {
        removed.remove(taskId)?.let { (group, place) ->
            val current = taskGroups.firstOrNull { it.group.id == group.id }?.group ?: group
            // Skips the insert when a fetch has already brought the task back.
            if (current.items.none { it.taskId == taskId }) {
                // The old index is capped at the list size. For example, a task taken from index 3
                // of a group now holding 2 goes back at index 2, the end.
                current.items.add(place.first.coerceAtMost(current.items.size), place.second)
            }
            // Groups end up ordered by id, which may differ from the server's order.
            taskGroups = (taskGroups.filter { it.group.id != group.id } + TaskGroupItem(current)).sortedBy { it.group.id }
        }
        // Content is published even when the id was not in the map.
        viewState.value = ViewState.Content(CheckListState.GroupsFiltered(taskGroups))
    }

    override fun deleteTask(taskId: Int) {
        // Only a task still held by removeTaskTemporarily is sent for deletion.
        if (!removed.containsKey(taskId)) return
        removeTask.execute(taskId)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                if (result is Failure) {
                    // The task goes back before the error is shown.
                    restoreTask(taskId)
                    viewState.value = ViewState.Error(ChecklistError.TaskError(result.error))
                } else {
                    removed.remove(taskId)
                    fetch { groups -> CheckListState.TaskDeleted(groups) }
                }
            }.addTo(disposables)
    }

    /**
     * Later answers will not bring the banner back, and the current one is cleared at once.
     */
    override fun dismissPostponementBanner() {
        bannerDismissed = true
        postponementBanner = null
    }

    override fun trackEvent(event: String) = tracking.trackEvent(event)

    override fun trackSwipeEvent(event: String) = tracking.trackEvent(event)

    override fun onRetry() = loadTasks(forceUpdate = true)

    /**
     * Asks for the checklist with the current filters; the groups come back as the given state.
     * A first load that fails shows the error itself, a later one a GroupError.
     */
    private fun fetch(state: (List<TaskGroupItem>) -> CheckListState) {
        // Read before the request, so the error kind follows the list as it stood when the request
        // was made.
        val hadContent = taskGroups.isNotEmpty()
        getTasks.execute(selectedTaskStatus.value!!.query, selectedCategory.value)
            .subscribeOn(subscribeScheduler)
            .observeOn(observeScheduler)
            .subscribe { result ->
                refreshing = false
                // For example: no groups yet gives the raw error, while groups present and any
                // error other than NoInternet give GroupError.
                when (result) {
                    is Success -> {
                        // show runs first so that state(taskGroups) receives the new groups.
                        show(result.value)
                        viewState.value = ViewState.Content(state(taskGroups))
                    }
                    is Failure -> viewState.value = ViewState.Error(
                        if (hadContent && result.error !is ErrorResponse.NoInternet) ChecklistError.GroupError(result.error)
                        else result.error
                    )
                }
            }.addTo(disposables)
    }

    private fun show(list: TaskListEntity) {
        // Progress comes from the answer's counts, not from counting the groups.
        summary.value = Header(list.completedTasks, list.totalTasks)
        categories.value = list.categories
        postponementBanner = list.postponementBanner
            ?.takeUnless { bannerDismissed }
            ?.let { TaskResponse.PostponementBanner(it.title, it.buttonTitle) }
        // Each task list is made mutable so that removeTaskTemporarily and restoreTask can edit it
        // in place.
        taskGroups = list.groups.map { group ->
            TaskGroupItem(
                TaskGroup(
                    group.id,
                    group.title,
                    group.subtitle,
                    group.tasks.map { TaskItem(it.id, it.title, it.completed, it.postponed) }.toMutableList()
                )
            )
        }
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }
}
