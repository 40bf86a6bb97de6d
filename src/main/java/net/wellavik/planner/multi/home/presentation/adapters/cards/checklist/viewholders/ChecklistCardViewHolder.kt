/*
 * Binds a checklist card: a header with progress text and bar, a list of up to three task rows, a
 * footer when there are no tasks, and an action button. The card and its ChecklistAdapter share
 * one SinglePermitSemaphore: the adapter takes it when a check starts, and this holder's item
 * animator gives it back when an item animation finishes, which makes each check wait for earlier
 * ones to end. Listeners are handed through to the adapter; bindChecklist refreshes everything
 * from one Checklist.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.checklist.viewholders

import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.checklist.Checklist
import net.wellavik.domain.homescreen.checklist.ChecklistTask
import net.wellavik.launcher.commons.utils.SinglePermitSemaphore
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.libraries.accessibility.extensions.focusForAccessibility
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.multi.home.HomeResources
import net.wellavik.planner.multi.home.databinding.ChecklistCardBinding
import net.wellavik.planner.multi.home.presentation.adapters.cards.checklist.ChecklistAdapter

class ChecklistCardViewHolder(
    val viewBinding: ChecklistCardBinding,
    val isUserLogged: LiveData<Boolean>,
) : RecyclerView.ViewHolder(viewBinding.root), ChecklistAccessibility {
    var onSummaryClick: ((String) -> Unit)? = null

    /**
     * Created during construction, because init reaches checklistAdapter, which needs this
     * semaphore.
     */
    val stateHolder by lazy { SinglePermitSemaphore() }
    val checklistAdapter by lazy { ChecklistAdapter(isUserLogged, stateHolder) }

    private var cardState: ViewState2 = ViewState2.Loading

    init {
        initRecycler()
    }

    fun setCardAction(action: (() -> Unit)?) {
        viewBinding.errorView.setAction(action)
    }

    fun setOnItemClick(listener: ((ChecklistTask) -> Unit)?) {
        checklistAdapter.itemClickListener = listener
    }

    fun setOnTaskNameClick(listener: ((String) -> Unit)?) {
        checklistAdapter.textClickListener = listener
    }

    fun setCardState(value: ViewState2) {
        viewBinding.root.setState(value)
        cardState = value
    }

    fun bindChecklist(checklist: Checklist, summaryAction: (() -> Unit)? = null) {
        updateHeaderProgress(checklist.numberOfCompletedTasks(), checklist.numberOfTasks())

        // Exactly one of the task list and the footer is shown, chosen by whether the checklist
        // has tasks.
        viewBinding.actionsView.root.visibleOrGone(checklist.tasks().isNotEmpty())
        viewBinding.footerView.root.visibleOrGone(checklist.tasks().isEmpty())
        viewBinding.footerView.link.text = checklist.name()
        // Reads the visibility just set: when the list is empty, accessibility focus goes to the
        // progress subtitle.
        if (viewBinding.footerView.root.isVisible) {
            viewBinding.headerView.subtitle.focusForAccessibility()
        }

        viewBinding.actionButton.apply {
            text = checklist.buttonText()
            contentDescription = checklist.buttonText()
            // onSummaryClick is read at click time, so it may be set after binding.
            setSafeOnClickListener {
                onSummaryClick?.invoke(checklist.getEventId())
            }
        }
        // When no summaryAction is given, the footer link keeps whatever listener it already had.
        if (summaryAction != null) {
            viewBinding.footerView.link.setOnClickListener {
                summaryAction.invoke()
            }
        }
        checklistAdapter.replaceTasks(checklist.tasks())
    }

    private fun updateHeaderProgress(completedTasks: Int, total: Int) {
        // With 0 of 4 tasks done, the subtitle is the prefix string, a space, then the progress
        // text; with 2 of 4, only the progress text.
        var progressText =
            viewBinding.root.resources.getString(HomeResources.checklistProgress, completedTasks, total)
        viewBinding.headerView.subtitle.text =
            if (completedTasks == 0) {
                viewBinding.root.resources.getString(HomeResources.checklistProgressPrefix) +
                    " " +
                    progressText
            } else {
                progressText
            }

        viewBinding.headerView.progressBar.apply {
            // Max is set before progress so the new progress is not clamped to an older, smaller
            // max.
            max = total
            progress = completedTasks
        }
        // Runs last because the spoken text copies the subtitle set above.
        viewBinding.headerView.prepareAccessibility()
    }

    private fun initRecycler() {
        viewBinding.actionsView.recyclerView.apply {
            adapter = checklistAdapter
            itemAnimator = object : DefaultItemAnimator() {
                override fun onAnimationFinished(viewHolder: RecyclerView.ViewHolder) {
                    // Runs for every finished item animation, each one releasing the semaphore
                    // once.
                    checklistAdapter.releaseSemaphore()
                }
            }
        }
    }
}
