/*
 * Shows one task and turns the user's actions into view-model calls. The view model, created
 * lazily for taskId, publishes Loading, Content with a TaskDetailResponse, or Error. Each Content
 * redraws the screen through showTask, which compares the new task with the last one drawn to
 * decide whether to animate the check and whether to tell the list. Dialogs and child sheets
 * (rename, delete, edit, add or link an expense) feed their results back into the view model.
 * taskId must be set through newInstance before the view is created.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.navigation_structure.interfaces.NavigationTarget
import net.wellavik.planner.ui.views.check.CheckView
import net.wellavik.planner.multi.checklist.R
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.AddNewExpenseFragment
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.AddRelatedExpenseFragment
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.ManageTaskBottomSheet
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.model.TaskDetailResponse
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.viewmodel.TaskDetailViewModel2
import net.wellavik.planner.multi.checklist.presentation.views.PriceView
import org.koin.core.parameter.parametersOf

/**
 * One task: its check marks it done or to do, its title renames it, the note is saved with its
 * button, the vendor category opens its vendors (its menu unlinks it), and the budget shows the
 * linked expense (its menu edits or unlinks it) or offers to add or link one. The listeners tell
 * the list about a change, a delete, or a task that no longer exists.
 */
class TaskDetailFragment : Fragment(), NavigationTarget, TaskDetailAccessibility {

    /**
     * Stays 0 until newInstance sets it; the view model is built with whatever it holds when first
     * read.
     */
    private var taskId = 0
    /**
     * Stays -1 until setTaskPosition; it is passed as is to onTaskDeleted and onTaskUpdated.
     */
    private var taskPosition = -1
    private var onTitleChanged: ((String) -> Unit)? = null
    private var onTaskNotFound: (() -> Unit)? = null
    private var onTaskDeleted: ((Int) -> Unit)? = null
    private var onTaskUpdated: ((Int, Int) -> Unit)? = null
    /**
     * The last task drawn, null until the first Content. It feeds change detection, the check
     * toggle, the rename dialog and the edit sheet, and it decides how NotFound is handled.
     */
    private var shownTask: TaskDetailResponse? = null

    /**
     * First read in onViewCreated, so taskId is fixed from then on; the provider passes it as the
     * Koin parameter.
     */
    val viewModel: TaskDetailViewModel2 by lazy {
        TaskDetailViewModelProvider(this, null) { parametersOf(taskId) }() as TaskDetailViewModel2
    }
    private val deepNavigation: PlannerDeepNavigation by lazy { DeepNavigationProvider(this, null, null)() }
    private val eventsStreams: EventsStreams by lazy { EventsInterfaceProvider(this, null, null)() }

    /**
     * Gives TaskDetailAccessibility the fragment's lifecycleScope, not the view's.
     */
    override val lifecycleOwner: LifecycleCoroutineScope
        get() = lifecycleScope

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_task_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.task_back).setOnClickListener { deepNavigation.goBack() }
        view.findViewById<CheckView>(R.id.cv_check).setOnClickListener {
            // Does nothing before the first task arrives; otherwise asks for the opposite of the
            // drawn state, and the redraw comes from the view model's reload.
            shownTask?.let { viewModel.setCompleted(!it.completed) }
        }
        view.findViewById<View>(R.id.task_title).setOnClickListener { showRenameDialog() }
        view.findViewById<View>(R.id.task_edit).setOnClickListener { showEditTask() }
        view.findViewById<View>(R.id.task_delete).setOnClickListener { showDeleteDialog() }
        view.findViewById<View>(R.id.note_save).setOnClickListener {
            // The note is saved only with this button, taking the text as typed.
            viewModel.saveNote(view.findViewById<EditText>(R.id.note_input).text.toString())
        }
        view.findViewById<View>(R.id.expense_add).setOnClickListener { showAddNewExpense() }
        view.findViewById<View>(R.id.expense_link).setOnClickListener { showAddRelatedExpense() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            view.findViewById<View>(R.id.task_loading).visibleOrGone(state is ViewState.Loading)
            when (state) {
                is ViewState.Content<*> -> (state.value as? TaskDetailResponse)?.let { showTask(view, it) }
                is ViewState.Error -> showError(state.error)
                else -> Unit
            }
        }
        viewModel.taskDeleted.observe(viewLifecycleOwner) { deleted ->
            if (deleted) {
                onTaskDeleted?.invoke(taskPosition)
                deepNavigation.goBack()
            }
        }
        // Starts the first load once the observers are registered.
        viewModel.loadTaskDetails()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; nothing happens while the view is null.
        view?.findViewById<View>(R.id.task_title)?.playAccessibilityTitleForm()
    }

    private fun showTask(view: View, task: TaskDetailResponse) {
        // changed compares whole tasks through data class equality, and statusChanged compares
        // only completion; both are false on the first draw. Example: after a toggle turns
        // completed from false to true, both are true, so the check animates and onTaskUpdated
        // fires.
        val changed = shownTask != null && shownTask != task
        val statusChanged = shownTask != null && shownTask?.completed != task.completed
        shownTask = task
        view.findViewById<TextView>(R.id.task_title).text = task.title
        // The period's name wins; without one, the date is formatted with the default locale's
        // date format, and the text is empty when both are null.
        view.findViewById<TextView>(R.id.task_period).text = task.period?.name ?: task.date?.let { java.text.DateFormat.getDateInstance().format(it) }
        view.findViewById<TextView>(R.id.task_description).apply {
            text = task.description
            visibleOrGone(task.description.isNotEmpty())
        }
        // The note is replaced only when it differs, so a redraw with the same note leaves the
        // field and its cursor alone. Unsaved typing is overwritten when a redraw brings a
        // different note.
        view.findViewById<EditText>(R.id.note_input).apply { if (text.toString() != task.note) setText(task.note) }
        // The animated update runs only when completion changed since the last draw; otherwise the
        // check is set without animation.
        if (statusChanged) CheckViewUpdater(task.completed, this, ViewState.Content(task))()
        else view.findViewById<CheckView>(R.id.cv_check).setChecked(task.completed, animate = false)

        val category = task.relatedVendorCategory
        // The row hides when there is no vendor category; its click listeners are bound again on
        // every draw.
        view.findViewById<View>(R.id.vendor_category_row).visibleOrGone(category != null)
        category?.let {
            view.findViewById<TextView>(R.id.vendor_category).apply {
                text = getString(R.string.task_detail_vendor_category, it.name)
                setOnClickListener(View.OnClickListener { TrackRelatedVendorCategory(category.url, this@TaskDetailFragment, category)() })
            }
            val menu = view.findViewById<View>(R.id.vendor_category_menu)
            menu.setOnClickListener(VendorCategoryMenuListenerA(menu, this, it))
        }

        val budget = task.budget
        // The budget row and the expense buttons exclude each other: a linked budget shows its
        // row, and no budget shows the add and link buttons.
        view.findViewById<View>(R.id.budget_row).visibleOrGone(budget != null)
        view.findViewById<View>(R.id.expense_buttons).visibleOrGone(budget == null)
        budget?.let {
            view.findViewById<PriceView>(R.id.budget_price).apply {
                title = it.title
                value = getString(R.string.task_detail_budget_amount, it.amount)
            }
            val menu = view.findViewById<View>(R.id.budget_menu)
            menu.setOnClickListener(BudgetMenuListener(menu, this, it))
        }
        // The title listener hears every draw, even an unchanged one, while onTaskUpdated hears
        // only real changes.
        onTitleChanged?.invoke(task.title)
        if (changed) onTaskUpdated?.invoke(taskPosition, task.id)
    }

    private fun showError(error: Throwable) {
        // NotFound before any task was drawn means the task no longer exists. A set listener
        // handles it, and only without one does the screen go back. After a task was drawn,
        // NotFound falls through to the dialog.
        if (shownTask == null && (error as? ErrorResponse.Unexpected)?.cause is NotFound) {
            onTaskNotFound?.invoke() ?: deepNavigation.goBack()
            return
        }
        // NoInternet gets the connection message; every other error gets the general one.
        AlertDialog.Builder(requireContext())
            .setMessage(if (error is ErrorResponse.NoInternet) R.string.task_detail_error_connection else R.string.task_detail_error)
            .setPositiveButton(R.string.task_detail_dismiss, DismissDialogListenerA)
            .show()
    }

    private fun showRenameDialog() {
        // Prefilled with the drawn title, or empty when none was drawn.
        val input = EditText(requireContext()).apply { setText(shownTask?.title) }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.task_detail_rename)
            .setView(input)
            .setPositiveButton(R.string.task_detail_save, EditTextConfirmListener(input, this))
            .setNegativeButton(R.string.task_detail_cancel, DismissDialogListenerB)
            .show()
    }

    private fun showDeleteDialog() {
        // The task is deleted only after confirming, and the result comes back through
        // taskDeleted.
        AlertDialog.Builder(requireContext())
            .setMessage(R.string.task_detail_delete_question)
            .setPositiveButton(R.string.task_detail_delete) { _, _ -> viewModel.deleteTask() }
            .setNegativeButton(R.string.task_detail_cancel, DismissDialogListenerC)
            .show()
    }

    private fun showEditTask() {
        // Nothing opens before a task is drawn. Passing a TaskDetail opens the form on that task,
        // and its result callback reloads this screen.
        val task = shownTask ?: return
        ManageTaskBottomSheet.create(task.toTaskDetail())
            .apply { setResultCallback { refresh() } }
            .show(childFragmentManager, ManageTaskBottomSheet::class.java.simpleName)
    }

    private fun showAddNewExpense() {
        AddNewExpenseFragment().apply {
            // The new expense's id is linked to this task.
            budgetListener = { expenseId -> viewModel.linkExpense(expenseId) }
            confirmListener = { dismiss() }
        }.show(childFragmentManager, AddNewExpenseFragment::class.java.simpleName)
    }

    private fun showAddRelatedExpense() {
        AddRelatedExpenseFragment.createFragment().apply {
            // Picking an existing expense links it, and the retry action opens the new-expense
            // sheet instead.
            itemClickListener = { expenseId -> viewModel.linkExpense(expenseId) }
            retryAction = { this@TaskDetailFragment.showAddNewExpense() }
        }.show(childFragmentManager, AddRelatedExpenseFragment::class.java.simpleName)
    }

    /** Reloads the task, e.g. after its form saved it. */
    fun refresh() = viewModel.loadTaskDetails()

    fun openUrl(url: String) {
        // Posts the url as a one-off Event on the shared stream.
        eventsStreams.openUrl.value = Event(url)
    }

    /** Unlinks the task's vendor category (its menu's remove action). */
    fun onRemoveExpense() = viewModel.unlinkCategory()

    /** Unlinks the task's expense (the budget menu's remove action). */
    fun onRemoveVendor() = viewModel.linkExpense(0)

    /**
     * Returns null once the view is gone or before it exists.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    fun playTaskStatus(checkView: CheckView, isChecked: Boolean) {
        checkView.setChecked(isChecked)
        checkView.playTaskStatus(isChecked)
    }

    fun setOnTaskNotFoundListener(listener: () -> Unit) {
        onTaskNotFound = listener
    }

    fun setOnTaskDeletedListener(listener: (Int) -> Unit) {
        onTaskDeleted = listener
    }

    fun setOnTaskUpdatedListener(listener: (Int, Int) -> Unit) {
        onTaskUpdated = listener
    }

    fun setTaskPosition(position: Int) {
        taskPosition = position
    }

    companion object {
        /**
         * Only taskId and the title listener are set here; the other listeners and the position
         * come through the setters.
         */
        fun newInstance(taskId: Int, onTitleChanged: ((String) -> Unit)?) = TaskDetailFragment().apply {
            this.taskId = taskId
            this.onTitleChanged = onTitleChanged
        }
    }
}
