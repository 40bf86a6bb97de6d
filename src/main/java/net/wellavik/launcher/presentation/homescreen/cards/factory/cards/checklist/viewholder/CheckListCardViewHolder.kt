package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewholder

import android.view.ViewGroup
import net.wellavik.domain.homescreen.checklist.Checklist
import net.wellavik.domain.homescreen.checklist.ChecklistTask
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardRow
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.LegacyCardViewHolder

/**
 * The checklist card of the legacy home: its next tasks; a logged-in user ticks a task done, a
 * guest's tick opens the task.
 */
class CheckListCardViewHolder(parent: ViewGroup) : LegacyCardViewHolder(parent) {
    var isUserLogged = false
        private set
    private var checklist: Checklist? = null
    private var onTask: ((ChecklistTask) -> Unit)? = null

    fun setUserLogged(logged: Boolean) {
        isUserLogged = logged
    }

    fun bind(card: Checklist, onClick: () -> Unit, onTask: (ChecklistTask) -> Unit) {
        checklist = card
        this.onTask = onTask
        show(card.name, "${card.numberOfCompletedTasks}/${card.numberOfTasks}", null, card.buttonText, onClick)
        showTasks()
    }

    /** Shows the tasks again, as the card has them now. */
    fun showTasks() {
        showRows(checklist?.tasks.orEmpty().map { task ->
            CardRow(task.taskName, task.category, checked = task.completed) { onTask?.invoke(task) }
        })
    }
}
