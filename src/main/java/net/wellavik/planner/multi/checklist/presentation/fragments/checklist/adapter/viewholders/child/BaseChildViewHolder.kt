package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.viewholders.child

import android.view.View
import android.widget.TextView
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.viewholders.FlexibleViewHolder
import net.wellavik.planner.multi.checklist.R
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.adapter.ChecklistAdapter
import net.wellavik.planner.ui.views.check.CheckView

/**
 * A row under a group. A task row has a foreground that slides when swiped, a check that marks the
 * task done or to do, and a title that opens the task.
 */
abstract class BaseChildViewHolder(view: View, adapter: FlexibleAdapter<*>) : FlexibleViewHolder(view, adapter) {

    val foregroundView: View = view.findViewById(R.id.task_foreground) ?: view
    private val titleView: TextView? = view.findViewById(R.id.task_title)
    private val checkView: CheckView? = view.findViewById(R.id.task_check)

    override fun getFrontView(): View = foregroundView

    fun bindTask(task: TaskItem, adapter: ChecklistAdapter?) {
        foregroundView.translationX = 0f
        titleView?.text = task.title
        checkView?.setChecked(task.isCompleted, animate = false)
        checkView?.setOnClickListener { adapter?.onCheckChangedListener?.invoke(task.taskId, !task.isCompleted) }
        foregroundView.isActivated = task.highlight
        foregroundView.setOnClickListener { adapter?.onItemClickListener?.invoke(task.taskId) }
    }
}

/**
 * The checklist's code names the task row's holder this way.
 */
typealias TaskViewHolder = ChildTaskViewHolder
