package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.checklist.viewmodel

import androidx.lifecycle.MutableLiveData
import net.wellavik.domain.homescreen.checklist.Checklist
import net.wellavik.domain.homescreen.checklist.ChecklistItem
import net.wellavik.domain.homescreen.checklist.ChecklistTask
import net.wellavik.domain.homescreen.checklist.usecases.getchecklist.GetChecklistRepository
import net.wellavik.domain.homescreen.checklist.usecases.updatetask.UpdateTaskRepository
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.BaseCardViewModel
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.CardViewModel
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.libraries.lib_events.model.Event

interface ChecklistCardViewModelInterface : CardViewModel<Checklist> {
    /** A task ticked on the card: changed once the server marked it done. */
    val checklist: MutableLiveData<Event<ChecklistItem>>

    fun get()

    fun completeTask(task: ChecklistTask)
}

/** The checklist card: ticking a task marks it done on the server. */
class ChecklistCardViewModel(
    private val getChecklistRepository: GetChecklistRepository,
    private val updateTaskUseCase: UpdateTaskRepository,
    trackingService: TrackingService,
    private val featureFlags: FeatureFlags
) : BaseCardViewModel<Checklist>(trackingService), ChecklistCardViewModelInterface {

    override val checklist = MutableLiveData<Event<ChecklistItem>>()

    /** The same updates, under the name the home screen observes. */
    val cardUpdates: MutableLiveData<Event<ChecklistItem>>
        get() = checklist

    override fun get() = load(getChecklistRepository.execute())

    override fun completeTask(task: ChecklistTask) {
        disposables.add(
            updateTaskUseCase.execute(task.idTask, true)
                .subscribe({ done ->
                    checklist.postValue(Event(ChecklistItem(task.copy(completed = done || task.completed), done)))
                }, {
                    checklist.postValue(Event(ChecklistItem(task, false)))
                })
        )
    }

    fun selectChecklistItem(item: ChecklistItem) = completeTask(item.task)
}

/** The same view model under the names the home cards give it. */
typealias CheckListCardViewModel = ChecklistCardViewModel
typealias ChecklistViewModel = ChecklistCardViewModel
