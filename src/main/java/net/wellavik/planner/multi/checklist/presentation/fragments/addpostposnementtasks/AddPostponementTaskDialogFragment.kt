/*
 * Shows the postponed tasks as one text, one title per line, and its button asks the view model to
 * add them back. onViewCreated wires the clicks, observes the view model's state and then starts
 * loadTasks. A List in Content fills the text and enables the button only when it is non-empty.
 * Any other Content value marks the adding as finished, so the callback from newInstance runs and
 * the dialog dismisses.
 */
package net.wellavik.planner.multi.checklist.presentation.fragments.addpostposnementtasks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.checklist.R
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Lists the postponed tasks; its button puts them back in the checklist, then runs the added
 * listener and closes.
 */
class AddPostponementTaskDialogFragment : DialogFragment() {

    private val viewModel: AddPostponementTaskViewModel by viewModel()
    /**
     * Set only by newInstance and not saved, so an instance restored by the system has none.
     */
    private var onAdded: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated instance has no added listener, so it closes.
        if (savedInstanceState != null) dismiss()
        setStyle(STYLE_NORMAL, R.style.ChecklistDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_add_postponed_tasks, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<TextView>(R.id.postponed_tasks)
        val addButton = view.findViewById<TextView>(R.id.postponed_add)
        view.findViewById<View>(R.id.postponed_close).setOnClickListener { dismiss() }
        addButton.setOnClickListener { viewModel.addTasks() }
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            view.findViewById<View>(R.id.postponed_loading).visibleOrGone(state is ViewState.Loading)
            when (state) {
                is ViewState.Content<*> -> (state.value as? List<*>)?.filterIsInstance<TaskItem>()?.let { tasks ->
                    list.text = tasks.joinToString("\n") { it.title }
                    // With no tasks, the button stays disabled, so adding can't start.
                    addButton.isEnabled = tasks.isNotEmpty()
                } ?: run {
                    onAdded?.invoke()
                    dismiss()
                }
                is ViewState.Error -> list.setText(R.string.checklist_postponed_error)
                else -> Unit
            }
        }
        viewModel.loadTasks()
    }

    companion object {
        /**
         * The only place that sets onAdded; an instance built with the plain constructor simply
         * closes after adding.
         */
        fun newInstance(onAdded: () -> Unit) = AddPostponementTaskDialogFragment().apply {
            this.onAdded = onAdded
        }
    }
}
