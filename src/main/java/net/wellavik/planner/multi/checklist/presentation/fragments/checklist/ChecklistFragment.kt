package net.wellavik.planner.multi.checklist.presentation.fragments.checklist

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.libraries.android.classes.SnackbarAction
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.customSnackbar
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.showInCustomPosition
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter.GPFilterBarItem
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.libs.lib_tracking.utils.DebugInfoFormatter
import net.wellavik.navigation_structure.interfaces.NavigationTarget
import net.wellavik.navigation_structure.navigation.deepnavigationcontroller.DeepNavigationController
import net.wellavik.planner.lib.legacy.LegacyFeatureFlag
import net.wellavik.planner.multi.checklist.R
import net.wellavik.planner.multi.checklist.databinding.FragmentChecklistBinding
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.addpostposnementtasks.AddPostponementTaskDialogFragment
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.ChecklistAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.ChecklistHeaderItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.EmptyTasksItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.FiltersItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.PostponementBannerItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.SwipeableAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.TaskGroupItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.TaskListItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.child.TaskViewHolder
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.dialogs.StatusFilterDialog
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.CheckListState
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.ChecklistError
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.ChecklistViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.ChecklistViewModelType
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities.TaskStatus
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.ManageTaskBottomSheet
import net.wellavik.planner.multi.checklist.presentation.fragments.searchtasks.SearchTasksDialogFragment
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.TaskDetailFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Pushes task detail onto the same deep navigation controller it is shown in, and returns its own
 * lifecycleScope from getCoroutineScope.
 */
class ChecklistFragment :
    Fragment(),
    NavigationTarget,
    DeepNavigationController.DeepScreen,
    AccessibilityTitleProvider {

    /**
     * Set only in newInstance; when null, search opens with isBPlannerProfile false.
     */
    private var legacyInfoProvider: LegacyFeatureFlag? = null
    /**
     * Holds the open status dialog; while it is non-null, showTaskStatusSelectorDialog opens
     * nothing. The select, cancel and dismiss callbacks each clear it.
     */
    private var checklistDialog: StatusFilterDialog? = null
    /**
     * Set when task detail reports an update; the next updateTaskList reads and clears it, then
     * notifies that task's row as changed.
     */
    private var pendingHighlightTaskId: Int? = null
    /**
     * Set from the create-task result; the next updateTaskList marks the matching task as
     * highlighted and smooth-scrolls to it, then clears it.
     */
    private var pendingScrollTaskId: Int? = null
    /**
     * Set when the postponement dialog completes; the next GroupsFiltered state scrolls to the
     * first postponed task and resets it.
     */
    private var scrollToPostponedPending = false
    /**
     * Called with the view-model title after each GroupsFiltered state, and also handed to the
     * task detail screen.
     */
    private var onTitleChanged: ((String) -> Unit)? = null
    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through ?. so callbacks
     * that arrive after the view is gone do nothing.
     */
    private var viewBinding: FragmentChecklistBinding? = null
    private val checklistVM: ChecklistViewModel by viewModel<ChecklistViewModelType>()
    private val deepNavigationController: PlannerDeepNavigation by inject()
    private val eventsBus: EventsStreams by inject()

    /**
     * When false, setupToolbar adds no back icon or back handler.
     */
    private var showNavigationIcon = true

    /**
     * Acts only on checked items. The title of the "all" chip becomes null, which clears the
     * category filter; any other title is passed through as the category, so tapping the all chip
     * calls filterByCategory(null).
     */
    private val filterBarListener: (GPFilterBarItem) -> Unit = { item ->
        if (item.checked) {
            checklistVM.filterByCategory(item.title.takeIf { it != getString(R.string.checklist_filter_all) })
        }
    }

    /**
     * Dismisses the banner in the view model and also removes the banner row from the adapter at
     * once, without waiting for the next rebuild. The row is found by type among the current
     * items.
     */
    private val clearHighlightAction: () -> Unit = {
        checklistVM.dismissPostponementBanner()
        (viewBinding?.recyclerView?.adapter as? ChecklistAdapter)?.let { adapter ->
            val headerIndex = adapter.currentItems.indexOfFirst { it is PostponementBannerItem }
            adapter.removeItem(headerIndex)
        }
    }

    /**
     * Looks up the changed task's row in the current adapter items and finds its visible view
     * holder. It acts only when the holder is a TaskViewHolder, the status filter is ALL and the
     * foreground is still displaced by a swipe. In that case the foreground slides back to 0 over
     * 400 ms. A row that is off screen has no holder, so nothing happens.
     */
    private fun animateTaskStatusChange(content: CheckListState.TaskChanged) {
        val adapter = viewBinding?.recyclerView?.adapter as? FlexibleAdapter<IFlexible<*>>
        val updatedItem = adapter?.currentItems?.find {
            (it as? TaskListItem)?.taskItem?.taskId == content.taskId
        } as? TaskListItem
        if (adapter != null) {
            val updatedPosition = adapter.getGlobalPositionOf(updatedItem)
            val holder = adapter.recyclerView?.findViewHolderForAdapterPosition(updatedPosition)
            val foreground = if (holder is TaskViewHolder) holder.foregroundView else null
            if (foreground != null && checklistVM.selectedTaskStatus.value == TaskStatus.ALL) {
                if (foreground.translationX != 0f) {
                    ObjectAnimator.ofFloat(foreground, "translationX", foreground.translationX, 0f).apply {
                        duration = 400L
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                // Once the foreground is back in place, the whole adapter is
                                // rebound.
                                viewBinding?.recyclerView?.adapter?.notifyDataSetChanged()
                            }
                        })
                    }.start()
                }
            }
        }
    }

    /**
     * Rebuilds the whole adapter data set from the given groups. It first stops the
     * pull-to-refresh spinner and hides the loading view. showLoading is passed to updateDataSet;
     * GroupsFiltered supplies its animate flag here and the other states use the default true.
     */
    private fun updateTaskList(taskGroups: List<TaskGroupItem>, showLoading: Boolean = true) {
        viewBinding?.swipeRefresh?.isRefreshing = false
        viewBinding?.loadingView?.gone()

        // The ID is copied and the field cleared before the rebuild, so each highlight request is
        // applied once.
        val highlightTaskId = pendingHighlightTaskId
        pendingHighlightTaskId = null

        val scrollTaskId = pendingScrollTaskId
        // The matching TaskItem is flagged before the list reaches the adapter, so the row binds
        // already highlighted; the copied ID is used below for the scroll.
        pendingScrollTaskId?.let { taskId ->
            findTaskIndex(taskGroups, taskId)?.highlight = true
            pendingScrollTaskId = null
        }

        // The empty row is added only when there are no groups at all.
        val calculatedEmptyView =
            if (taskGroups.isEmpty()) {
                EmptyTasksItem()
            } else {
                null
            }
        val postponementBanner = checklistVM.postponementBanner
        // The banner row exists only while the view model holds banner data; its two actions open
        // the postponement dialog or clear the banner.
        val calculatedPostponedRibbon = postponementBanner?.let {
            PostponementBannerItem(
                it,
                { openAddPostponementTasks() },
                clearHighlightAction
            )
        }
        // The filter row is always present; its status control opens the status dialog.
        val calculatedSearchBar = FiltersItem(
            checklistVM.categories,
            checklistVM.selectedCategory,
            filterBarListener,
            checklistVM.selectedTaskStatus
        ) { showTaskStatusSelectorDialog() }
        // listOfNotNull drops the missing banner or empty row, so the count of leading rows
        // varies. With two groups and no banner there are four items and two leading rows; with a
        // banner there are five items and three leading rows.
        val itemsList = listOfNotNull<IFlexible<*>>(
            ChecklistHeaderItem(checklistVM.summary),
            calculatedSearchBar,
            calculatedPostponedRibbon,
            calculatedEmptyView,
            *taskGroups.toTypedArray()
        )
        (viewBinding?.recyclerView?.adapter as? ChecklistAdapter)?.updateDataSet(
            itemsList,
            showLoading
        )
        // Group positions follow the rows placed ahead of the groups.
        val leadingRows = itemsList.size - taskGroups.size
        (viewBinding?.recyclerView?.adapter as? ChecklistAdapter)?.let { adapter ->
            highlightTaskId?.let { taskId ->
                val position = getIndexOfTaskIndex(taskGroups, taskId)
                // getIndexOfTaskIndex counts rows inside the groups only, so the leading rows are
                // added. The second task of the first group has index 2, which is adapter position
                // 4 when there are two leading rows. An index of -1 means the task is absent, and
                // nothing is notified.
                if (position >= 0) adapter.notifyItemChanged(position + leadingRows)
            }
            scrollTaskId?.let { taskId ->
                val position = getIndexOfTaskIndex(taskGroups, taskId)
                if (position >= 0) adapter.smoothScrollToPosition(position + leadingRows)
            }
        }
    }

    //region Views ---------------------------------------------------------------------------------

    override fun onScreenShown() {
        // Each time the screen is shown, a fragmentShown event is posted on the events bus after
        // the base handling.
        super.onScreenShown()
        eventsBus.fragmentShown.postValue(Event(true))
    }

    //endregion

    //region ViewModel -----------------------------------------------------------------------------

    private fun observeViewState() {
        // Observing with viewLifecycleOwner stops updates when the view is destroyed. The loading
        // view shows only for ViewState.Loading, and the connection error is hidden for every
        // state before the branch runs.
        checklistVM.viewState.observe(
            viewLifecycleOwner,
            Observer { viewState ->
                viewBinding?.loadingView?.visibleOrGone(viewState is ViewState.Loading)
                viewBinding?.connectionError?.hideError()
                when (viewState) {
                    is ViewState.Loading -> {
                        viewBinding?.swipeRefresh?.isRefreshing = false
                        viewBinding?.connectionError?.hideError()
                    }

                    is ViewState.Content<*> -> {
                        showContent(viewState)
                    }

                    is ViewState.Error -> {
                        viewBinding?.swipeRefresh?.isRefreshing = false
                        showError(viewState)
                    }

                    else -> Unit
                }
            }
        )
    }

    /**
     * Task and group errors only show a short snackbar. Any other error goes to the connection
     * error view with a debug description. showConnectionError is true only for NoInternet, and
     * hasInternet is its negation.
     */
    private fun showError(viewState: ViewState.Error) {
        when (val error = viewState.error) {
            is ChecklistError.TaskError -> {
                showMessageSnackbar(R.string.checklist_error_task)
            }

            is ChecklistError.GroupError -> {
                showMessageSnackbar(R.string.checklist_error_group)
            }

            else -> {
                val showConnectionError = viewState.error is ErrorResponse.NoInternet
                val context = DebugInfoFormatter()
                val extraData =
                    context.describe(
                        hasInternet = showConnectionError.not(),
                        className = "ChecklistFragment",
                        desc = viewState.error.toString()
                    )
                viewBinding?.connectionError?.showError(showConnectionError, extraData)
            }
        }
    }

    /**
     * The snackbar is lifted by getSnackbarOffset, and its callback reports when it is shown and
     * dismissed on the events bus.
     */
    private fun showMessageSnackbar(titleResId: Int) {
        activity?.customSnackbar(
            title = getString(titleResId),
            textColorRes = R.color.checklist_snackbar_text,
            callback = createSnackbarCallback(),
            duration = Snackbar.LENGTH_SHORT
        )?.showInCustomPosition(getSnackbarOffset())
    }

    /**
     * Chooses what to show from the content's CheckListState. Every branch except Loading rebuilds
     * the list. TasksFilteredByCategory does not make swipeRefresh visible, so after setupViews
     * hides it, only the other three list states reveal it.
     */
    private fun showContent(viewState: ViewState.Content<*>) {
        viewBinding?.connectionError?.hideError()
        when (val content = viewState.value) {
            is CheckListState.GroupsFiltered -> {
                viewBinding?.swipeRefresh?.visible()
                updateTaskList(content.groups, content.animate)
                // The postponed scroll runs after updateTaskList so it searches the rebuilt rows;
                // the flag is then reset, so the scroll happens only once.
                if (scrollToPostponedPending) {
                    scrollToPostponedTask()
                    scrollToPostponedPending = false
                }
                onTitleChanged?.invoke(checklistVM.title)
            }

            is CheckListState.TaskChanged -> {
                viewBinding?.swipeRefresh?.visible()
                updateTaskList(taskGroups = content.groups)
                // The animation runs after the rebuild because it looks up the row in the new
                // adapter items.
                animateTaskStatusChange(content)
            }

            is CheckListState.TaskDeleted -> {
                viewBinding?.swipeRefresh?.visible()
                updateTaskList(content.groups)
            }

            is CheckListState.TasksFilteredByCategory -> {
                updateTaskList(content.groups)
            }

            is CheckListState.Loading -> {
                // A null isLoading counts as not loading. When the visibility already matches, the
                // return leaves showContent without touching the view.
                val visibility = if (content.isLoading == true) View.VISIBLE else View.GONE
                if (viewBinding?.loadingView?.visibility == visibility) return
                viewBinding?.loadingView?.visibility = visibility
            }

            else -> {
                // no-op
            }
        }
    }

    //endregion

    //region Handlers ------------------------------------------------------------------------------

    private fun createSnackbarCallback() = object : Snackbar.Callback() {
        // Every snackbar built with this callback posts snackbarDismissed on dismissal and
        // snackbarShown when it appears, after the base handling.
        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
            super.onDismissed(transientBottomBar, event)

            eventsBus.snackbarDismissed.postValue(Event(true))
        }
        override fun onShown(sb: Snackbar?) {
            super.onShown(sb)
            eventsBus.snackbarShown.postValue(Event(true))
        }
    }

    /**
     * Hides the task at once with removeTaskTemporarily and offers undo. Undo switches the swipe
     * adapter to its UNDO view, reloads the items, tracks the event and restores the task.
     */
    private fun showUndoDeleteSnackbar(taskId: Int) {
        checklistVM.removeTaskTemporarily(taskId)
        activity?.customSnackbar(
            title = getString(R.string.checklist_task_deleted),
            action = SnackbarAction(R.string.checklist_undo) {
                (viewBinding?.recyclerView?.adapter as? SwipeableAdapter)?.let { adapter ->
                    adapter.changeTypeView(SwipeableAdapter.TypeView.UNDO)
                    adapter.reloadItems(true)
                }
                checklistVM.trackEvent(getString(R.string.tracking_checklist_home_undo_deleted))
                checklistVM.restoreTask(taskId)
            },
            callback = createSnackbarCallback()
        )?.let { snackbar ->
            snackbar.setTextColor(snackbar.context.color(R.color.checklist_snackbar_text))
            snackbar.setActionTextColor(snackbar.context.color(R.color.checklist_snackbar_positive))
            snackbar.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    // Any dismissal other than the action commits the deletion, whether by
                    // timeout, swipe or replacement by another snackbar. Tapping Undo dismisses
                    // with DISMISS_EVENT_ACTION, so only restoreTask runs.
                    if (event != DISMISS_EVENT_ACTION) {
                        checklistVM.deleteTask(taskId)
                    }
                }
            })
            snackbar.showInCustomPosition(getSnackbarOffset())
        }
    }

    /**
     * Builds the detail screen for the task, passes it the task's current adapter position and
     * pushes it with the TASK_DETAIL_FRAGMENT tag. Its three listeners report back to this screen.
     */
    private fun showTaskDetail(taskId: Int) {
        TaskDetailFragment
            .newInstance(
                taskId = taskId,
                onTitleChanged = onTitleChanged
            ).apply {
                // If the task cannot be found, the detail screen is popped and an error snackbar
                // is shown here.
                this.setOnTaskNotFoundListener {
                    deepNavigationController.goBack()
                    this@ChecklistFragment.activity?.customSnackbar(
                        title = this@ChecklistFragment.getString(R.string.checklist_error_item_not_found),
                        textColorRes = R.color.checklist_snackbar_text,
                        callback = createSnackbarCallback()
                    )?.showInCustomPosition(getSnackbarOffset())
                }
                // On delete, the row at the reported position is notified, a confirmation is shown
                // and the tasks are reloaded.
                this.setOnTaskDeletedListener { position ->
                    (viewBinding?.recyclerView?.adapter as? ChecklistAdapter)?.notifyItemChanged(position)
                    this@ChecklistFragment.activity?.customSnackbar(
                        title = this@ChecklistFragment.getString(R.string.checklist_task_deleted),
                        textColorRes = R.color.checklist_snackbar_text,
                        iconRes = R.drawable.ic_snackbar_check,
                        callback = createSnackbarCallback()
                    )?.showInCustomPosition(getSnackbarOffset())
                    checklistVM.loadTasks()
                }
                // The updated ID is stored before the reload, so the rebuild that follows notifies
                // that row again.
                this.setOnTaskUpdatedListener { position, id ->
                    pendingHighlightTaskId = id
                    (viewBinding?.recyclerView?.adapter as? ChecklistAdapter)?.notifyItemChanged(position)
                    checklistVM.loadTasks()
                }
                // findPositionOfTask returns -1 when the task has no row in the current adapter.
                this.setTaskPosition(findPositionOfTask(taskId))
            }.let { deepNavigationController.push(fragment = it, tag = "TASK_DETAIL_FRAGMENT") }
    }

    /**
     * The result callback's value is stored as pendingScrollTaskId and compared with task IDs in
     * updateTaskList. The reload it triggers then scrolls to and highlights the new task. The
     * sheet is shown on childFragmentManager.
     */
    private fun showCreateTask() {
        ManageTaskBottomSheet.create(null)
            .apply {
                this.setResultCallback { newTaskIndex ->
                    pendingScrollTaskId = newTaskIndex
                    this@ChecklistFragment.activity?.customSnackbar(
                        title = this@ChecklistFragment.getString(R.string.checklist_task_created),
                        textColorRes = R.color.checklist_snackbar_text,
                        iconRes = R.drawable.ic_snackbar_check,
                        callback = createSnackbarCallback()
                    )?.showInCustomPosition(getSnackbarOffset())
                    checklistVM.loadTasks()
                }
            }.let {
                it.show(childFragmentManager, ManageTaskBottomSheet::class.java.simpleName)
            }
    }

    /**
     * The flag is set before the forced reload, so the GroupsFiltered state that follows scrolls
     * to the first postponed task.
     */
    private fun openAddPostponementTasks() {
        AddPostponementTaskDialogFragment.newInstance {
            scrollToPostponedPending = true
            checklistVM.loadTasks(forceUpdate = true)
        }.show(childFragmentManager, AddPostponementTaskDialogFragment::class.java.simpleName)
    }

    /**
     * Closing the search dialog refreshes the tasks in the view model, and a result click opens
     * the same detail screen as a list tap.
     */
    private fun showSearchTasks(
        tasks: List<TaskItem>,
        isBPlannerProfile: Boolean
    ) {
        SearchTasksDialogFragment
            .newInstance(tasks, isBPlannerProfile)
            .apply {
                this.setOnCloseListener {
                    checklistVM.refreshTasks()
                }
                this.setOnTaskClickListener { taskId ->
                    showTaskDetail(taskId)
                }
            }.show(childFragmentManager, SearchTasksDialogFragment::class.java.simpleName)
    }

    //endregion

    //region Filters -------------------------------------------------------------------------------

    private fun showTaskStatusSelectorDialog() {
        if (checklistDialog == null) {
            activity?.let {
                checklistDialog =
                    StatusFilterDialog
                        .newInstance(
                            selectedStatusFilter = checklistVM.selectedTaskStatus.value
                                ?: TaskStatus.TODO,
                            statusListener = { criteria ->
                                checklistVM.selectTaskStatus(criteria)
                                checklistDialog = null
                                when (criteria) {
                                    TaskStatus.TODO ->
                                        checklistVM.trackEvent(getString(R.string.tracking_checklist_home_tab_todo))
                                    TaskStatus.DONE ->
                                        checklistVM.trackEvent(getString(R.string.tracking_checklist_home_tab_done))
                                    TaskStatus.ALL ->
                                        checklistVM.trackEvent(getString(R.string.tracking_checklist_home_tab_all))
                                    else -> {}
                                }
                            },
                            cancelCallback = { checklistDialog = null },
                            dismissCallback = { checklistDialog = null }
                        )
                checklistDialog?.show(it.supportFragmentManager, StatusFilterDialog::class.java.simpleName)
            }
        }
    }

    //endregion

    //region RecyclerView --------------------------------------------------------------------------

    private fun findTaskIndex(
        taskGroups: List<TaskGroupItem>,
        taskId: Int
    ): TaskItem? {
        // Returns the first TaskItem with the ID across all groups, searched in group order, or
        // null when no group holds it.
        return taskGroups.firstNotNullOfOrNull { taskGroup ->
            taskGroup.group.items.firstOrNull { it.taskId == taskId }
        }
    }

    /**
     * Gives the task's index in a flattened sequence where each group row comes before its tasks.
     * For groups A [t1, t2] and B [t3], the indices are A=0, t1=1, t2=2, B=3, t3=4. It returns -1
     * when the ID is null or not found.
     */
    private fun getIndexOfTaskIndex(
        taskGroups: List<TaskGroupItem>,
        taskId: Int?
    ): Int {
        var itemIndex = -1
        taskGroups.forEachIndexed { _, taskGroup ->
            itemIndex++
            taskGroup.group.items.forEachIndexed { _, task ->
                itemIndex++
                if (task.taskId == taskId) {
                    return itemIndex
                }
            }
        }
        return -1
    }

    /**
     * Returns the global adapter position of the task's row, or -1 when there is no adapter or no
     * row with that ID.
     */
    private fun findPositionOfTask(taskId: Int): Int {
        val adapter = viewBinding?.recyclerView?.adapter as? FlexibleAdapter<IFlexible<*>> ?: return -1
        val binding = adapter.currentItems.find {
            (it as? TaskListItem)?.taskItem?.taskId == taskId
        }
        return (binding as? TaskListItem)?.let { adapter.getGlobalPositionOf(it) } ?: -1
    }

    /**
     * Finds the first postponed task row and jumps to it without animation, placing it at the top
     * with offset 0. Nothing happens when no row is postponed.
     */
    private fun scrollToPostponedTask() {
        val adapter = viewBinding?.recyclerView?.adapter as? FlexibleAdapter<IFlexible<*>> ?: return
        val binding = adapter.currentItems.find {
            (it as? TaskListItem)?.taskItem?.isPostponed == true
        }
        val position = (binding as? TaskListItem)?.let { adapter.getGlobalPositionOf(it) } ?: -1
        if (position >= 0) {
            val layoutManager = adapter.recyclerView.layoutManager as? LinearLayoutManager
            layoutManager?.scrollToPositionWithOffset(position, 0)
        }
    }

    //endregion

    //region ViewSetup -----------------------------------------------------------------------------

    private fun setupToolbar(toolbar: MaterialToolbar) {
        // Search collects the tasks of every group from the view model and opens only when there
        // is at least one task. Add task tracks the event and then opens the create sheet. Both
        // items return true and consume the click, even when search opens nothing.
        toolbar.setOnMenuItemClickListener { menuItem: MenuItem ->
            when (menuItem.itemId) {
                R.id.action_search -> {
                    val tasks: List<TaskItem> =
                        checklistVM
                            .taskGroups
                            .map { it.group.items }
                            .flatten()
                    tasks.takeIf { it.isNotEmpty() }?.let {
                        showSearchTasks(
                            tasks = it,
                            isBPlannerProfile = legacyInfoProvider?.isLegacyEnabled() ?: false
                        )
                    }
                    true
                }

                R.id.action_add_task -> {
                    checklistVM.trackEvent(getString(R.string.tracking_checklist_home_create_task))
                    showCreateTask()
                    true
                }

                else -> false
            }
        }
        // The back icon and its handler are added only when newInstance asked for them; back pops
        // the deep navigation stack.
        if (showNavigationIcon) {
            toolbar.setNavigationIcon(R.drawable.ic_back)
            toolbar.setNavigationContentDescription(R.string.checklist_back)
            toolbar.setNavigationOnClickListener {
                deepNavigationController.goBack()
            }
        }
        // Tapping the toolbar scrolls the list to the top and expands the app bar.
        toolbar.setOnClickListener {
            viewBinding?.recyclerView?.scrollToPosition(0)
            viewBinding?.appBar?.setExpanded(true)
        }
    }

    /**
     * Wires adapter events to the view model. A checkbox change tracks an event only when the task
     * is checked, but always updates the status. A complete swipe always sets the task to done. A
     * delete swipe goes through the undo snackbar instead of deleting at once. CTA URLs are set on
     * the openUrl event with value, not postValue.
     */
    private fun setupRecyclerView(view: View) {
        viewBinding?.recyclerView?.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.VERTICAL, false)
            adapter = ChecklistAdapter(
                onItemClickListener = { taskId ->
                    checklistVM.trackEvent(getString(R.string.tracking_checklist_home_task_detail))
                    showTaskDetail(taskId)
                },
                onCheckChangedListener = { taskId, isChecked ->
                    if (isChecked) {
                        checklistVM.trackEvent(getString(R.string.tracking_checklist_home_item_completed))
                    }
                    checklistVM.updateTaskStatus(taskId, isChecked)
                },
                onItemCompleteListener = { taskId, _ ->
                    checklistVM.trackSwipeEvent(getString(R.string.tracking_checklist_home_item_completed))
                    checklistVM.updateTaskStatus(taskId, true)
                },
                onItemDeleteListener = { taskIndex, _ ->
                    checklistVM.trackSwipeEvent(getString(R.string.tracking_checklist_home_item_deleted))
                    showUndoDeleteSnackbar(taskIndex)
                },
                onCtaClickListener = { url ->
                    eventsBus.openUrl.value = Event(url)
                },
                swipeRefreshLayout = viewBinding?.swipeRefresh
            )
        }
        viewBinding?.swipeRefresh?.apply {
            setColorSchemeColors(Color.WHITE)
            setColorSchemeColors(
                context.color(R.color.checklist_refresh_indicator)
            )
            // Pull-to-refresh marks the view model as refreshing and reloads without forcing. The
            // spinner is stopped by updateTaskList or by the Loading and Error states.
            setOnRefreshListener {
                checklistVM.setRefreshing(true)
                checklistVM.loadTasks(forceUpdate = false)
            }
        }
    }

    /**
     * The offset is the bottom navigation height plus the snackbar margin, so every snackbar here
     * sits above the bottom navigation.
     */
    private fun getSnackbarOffset(): Float {
        return resources.getDimension(R.dimen.bottom_navigation_height) +
            resources.getDimension(R.dimen.snackbar_margin)
    }

    /**
     * The toolbar is nullable in the binding and is set up only when present. swipeRefresh starts
     * hidden until a content state reveals it. The connection error view is bound to the view
     * model and the view lifecycle.
     */
    private fun setupViews(view: View) {
        viewBinding?.let { binding ->
            binding.toolbar?.let {
                setupToolbar(it)
            }
            setupRecyclerView(view)
            binding.connectionError.setup(checklistVM, viewLifecycleOwner)
            binding.swipeRefresh?.gone()
        }
    }

    //endregion

    //region LifecycleCallbacks --------------------------------------------------------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept in a field until onDestroyView clears it.
        viewBinding = FragmentChecklistBinding.inflate(inflater, container, false)
        return viewBinding!!.root
    }

    override fun onDestroyView() {
        // The binding is cleared before the base call, so later callbacks see null and skip their
        // view work.
        viewBinding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        viewBinding?.toolbar?.let { it.playAccessibilityTitleForm() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        observeViewState()
        checklistVM.loadTasks(TaskStatus.TODO)
    }

    //endregion

    override fun getCoroutineScope(): LifecycleCoroutineScope {
        // Returns the fragment's lifecycleScope, not the view lifecycle's scope.
        return lifecycleScope
    }

    companion object {
        /**
         * The fields are assigned on the new instance before it is returned, so they are in place
         * before onCreateView runs.
         */
        fun newInstance(
            legacyInfoProvider: LegacyFeatureFlag,
            onTitleChanged: ((String) -> Unit)?,
            showNavigationIcon: Boolean
        ): ChecklistFragment {
            return ChecklistFragment()
                .apply {
                    this.showNavigationIcon = showNavigationIcon
                    this.legacyInfoProvider = legacyInfoProvider
                    // The provider is also set statically on ChecklistAdapter, so it reaches the
                    // adapter that setupRecyclerView creates later.
                    ChecklistAdapter.setLegacyInfoProvider(legacyInfoProvider)
                    this.onTitleChanged = onTitleChanged
                }
        }
    }
}
