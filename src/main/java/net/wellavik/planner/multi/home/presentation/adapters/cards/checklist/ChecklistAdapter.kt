/*
 * Keeps a list of checklist tasks, each with a distinct id, and shows at most the first three as
 * rows. Ticking a row's checkbox while logged in takes a permit from the shared semaphore, plays
 * the check animation and then passes the task to itemClickListener. The permit is not given back
 * here: the owner must call releaseSemaphore, which the card view holder does when an item
 * animation finishes. Tapping the row, or the checkbox while logged out, sends the task's url to
 * textClickListener.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.checklist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.Semaphore
import net.wellavik.domain.homescreen.checklist.ChecklistTask
import net.wellavik.planner.multi.home.databinding.CheckItemBinding as ViewHolderChecklistItemV2Binding
import net.wellavik.planner.multi.home.presentation.adapters.cards.checklist.viewholders.ChecklistTaskViewHolder

class ChecklistAdapter(
    val isUserLogged: LiveData<Boolean>,
    private val updateSemaphore: Semaphore,
    private val items: MutableList<ChecklistTask> = mutableListOf(),
) : RecyclerView.Adapter<ChecklistTaskViewHolder>() {
    var itemClickListener: ((ChecklistTask) -> Unit)? = null
    var textClickListener: ((String) -> Unit)? = null
    lateinit var layoutInflater: LayoutInflater

    /**
     * Skips a task whose id is already listed and sends no change notice, so the caller must
     * refresh the rows, as replaceTasks does.
     */
    fun addTask(task: ChecklistTask) {
        if (items.isNotEmpty()) {
            val index = items.indexOfFirst { it.idTask() == task.idTask() }
            if (index < 0) {
                items.add(task)
            }
        } else {
            items.add(task)
        }
    }

    fun removeTaskById(id: Int) {
        val itemPosition = items.indexOfFirst { it.idTask() == id }
        if (itemPosition >= 0) {
            // The count is taken before removal because it is capped at three. With 5 tasks,
            // removing index 1 leaves 4 tasks, still 3 rows, so row 2 is inserted. With 3 tasks,
            // removing index 0 leaves 2 rows, so nothing is inserted.
            val rowsBefore = itemCount
            items.removeAt(itemPosition)
            // A task past the shown rows has no row to remove.
            if (itemPosition < rowsBefore) {
                notifyItemRemoved(itemPosition)
                // A task past the shown rows, if any, moves up into the last row.
                if (itemCount == rowsBefore) notifyItemInserted(rowsBefore - 1)
            }
        }
    }

    /**
     * Gives back the permit taken when a check starts, letting the next check through.
     */
    fun releaseSemaphore() {
        updateSemaphore.release()
    }

    /** Shows the task's new state (e.g. done) in its row, when it is listed. */
    fun updateItem(task: ChecklistTask) {
        val position = items.indexOfFirst { it.idTask() == task.idTask() }
        if (position >= 0) {
            items[position] = task
            notifyItemChanged(position)
        }
    }

    /**
     * Goes through addTask, so later tasks whose id repeats an earlier one are dropped. One full
     * refresh follows.
     */
    fun replaceTasks(tasks: List<ChecklistTask>) {
        items.clear()
        tasks.forEach { addTask(it) }
        notifyDataSetChanged()
    }

    /**
     * Five tasks give three rows; the rest stay in the list unseen until earlier ones are removed.
     */
    override fun getItemCount(): Int = items.size.coerceAtMost(3)

    override fun getItemId(position: Int): Long {
        // Uses the task's id as the row id.
        return items[position].idTask().toLong()
    }

    override fun onBindViewHolder(holder: ChecklistTaskViewHolder, position: Int) {
        // The callbacks below capture this task, and rebinding the holder replaces them.
        val task = items[position]

        holder.bindTask(
            task = task,
            onTaskChecked = {
                if (isUserLogged.value == true) { // User logged in
                    // tryAcquire does not wait: while another check holds the permit, the tap is
                    // ignored and nothing animates.
                    if (updateSemaphore.tryAcquire()) {
                        holder.playCheckAnimation {
                            itemClickListener?.invoke(task)
                        }
                    }
                } else { // User not logged in
                    // Logged out, the checkbox acts like a tap on the row.
                    textClickListener?.invoke(task.url())
                }
            },
            onTaskSelected = {
                textClickListener?.invoke(task.url())
            },
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChecklistTaskViewHolder {
        // The inflater is made once, from the first parent's context, and reused for later rows.
        if (!this::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val itemBinding = ViewHolderChecklistItemV2Binding.inflate(
            layoutInflater,
            parent,
            false,
        )
        return ChecklistTaskViewHolder(itemBinding)
    }
}
