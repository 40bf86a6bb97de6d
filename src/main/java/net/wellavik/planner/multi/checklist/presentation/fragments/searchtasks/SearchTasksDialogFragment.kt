/*
 * Shows a dialog that filters the given tasks as text is typed and passes the user's taps back to
 * the caller. The list handed to newInstance is the parameter for the Koin view model. Each text
 * change calls search, and each Content holding a SearchTasksModel replaces the adapter's rows. A
 * title tap reports the task id and closes the dialog, and a check tap toggles the task through
 * the view model. The caller sets the listeners; the close listener runs on dismissal by any path.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.searchtasks

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.ui.views.check.CheckView
import net.wellavik.planner.multi.checklist.R
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.searchtasks.model.SearchTasksModels.SearchTasksModel
import net.wellavik.planner.multi.checklist.presentation.fragments.searchtasks.viewmodel.SearchTasksContract
import net.wellavik.planner.multi.checklist.presentation.fragments.searchtasks.viewmodel.SearchTasksViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Searches the checklist's tasks by their title as the text is typed; a task's check marks it done
 * or to do, its title opens it. The close listener runs when the dialog goes away.
 */
class SearchTasksDialogFragment : DialogFragment() {

    /**
     * Must be set before the view model is first read, because Koin builds the view model with
     * this list on first access.
     */
    private var tasks: List<TaskItem> = emptyList()
    private var onClose: (() -> Unit)? = null
    private var onTaskClick: ((Int) -> Unit)? = null
    private val viewModel: SearchTasksContract by viewModel<SearchTasksViewModel> { parametersOf(tasks) }
    private val results = ResultsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ChecklistDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_search_tasks, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.search_results).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = results
        }
        view.findViewById<View>(R.id.search_close).setOnClickListener { dismiss() }
        // A null Editable searches the empty text.
        view.findViewById<EditText>(R.id.search_input).doAfterTextChanged { viewModel.search(it?.toString().orEmpty()) }
        // States other than Content, or Content with another model, leave the rows as they are.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            ((state as? ViewState.Content<*>)?.value as? SearchTasksModel)?.let { results.show(it.tasks) }
        }
        // Starts a search with empty text once the observer is in place, so the view model's first
        // answer fills the list before anything is typed.
        viewModel.search("")
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Runs after the dialog has gone, whether through the close button, a title tap or the
        // system.
        super.onDismiss(dialog)
        onClose?.invoke()
    }

    fun setOnCloseListener(listener: () -> Unit) {
        onClose = listener
    }

    fun setOnTaskClickListener(listener: (Int) -> Unit) {
        onTaskClick = listener
    }

    /**
     * Inner, so rows can reach onTaskClick, the view model and dismiss.
     */
    private inner class ResultsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<TaskItem> = emptyList()

        fun show(tasks: List<TaskItem>) {
            items = tasks
            // Every row is rebound, so each check is redrawn from the new list.
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        /**
         * Rows keep no references; their views are looked up by id at each bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_task, parent, false)
        ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val task = items[position]
            holder.itemView.findViewById<TextView>(R.id.search_task_title).apply {
                text = task.title
                setOnClickListener {
                    // The listener gets the task id before the dialog is dismissed, so onClose
                    // runs after it.
                    onTaskClick?.invoke(task.taskId)
                    dismiss()
                }
            }
            holder.itemView.findViewById<CheckView>(R.id.search_task_check).apply {
                // Bound without animation, so recycled rows don't animate.
                setChecked(task.isCompleted, animate = false)
                setOnClickListener {
                    // Animates to the opposite of the bound state right away. The row keeps that
                    // drawing until show brings a new list.
                    setChecked(!task.isCompleted)
                    viewModel.toggleTaskCompletion(task.taskId)
                }
            }
        }
    }

    companion object {
        fun newInstance(tasks: List<TaskItem>, isBPlannerProfile: Boolean) = SearchTasksDialogFragment().apply {
            this.tasks = tasks
        }
    }
}
