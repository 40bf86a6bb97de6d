/*
 * Builds the Koin module that tells the container how to create the checklist screens' seven view
 * models and five adapters. Each get() is resolved only when the object is requested, so every one
 * of those types needs a definition in a loaded module, or Koin throws at that moment. Definitions
 * made with viewModel live as long as their owner's ViewModelStore, while factory builds a new
 * adapter on every injection.
 */
package net.wellavik.planner.multi.checklist.di

import net.wellavik.planner.multi.checklist.R
import net.wellavik.planner.multi.checklist.presentation.commons.models.TaskItem
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.viewmodel.AddNewExpenseViewModelImpl
import net.wellavik.planner.multi.checklist.presentation.fragments.addpostposnementtasks.AddPostponementTaskViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.adapter.RelatedExpenseAdapter
import net.wellavik.planner.multi.checklist.presentation.fragments.addrelatedexpense.viewmodel.ExpenseViewModelProvider
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.ChecklistViewModelType
import net.wellavik.planner.multi.checklist.presentation.fragments.managetask.viewmodel.ManageTaskViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.searchtasks.viewmodel.SearchTasksViewModel
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.adapters.TaskDetailAdapterA
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.adapters.TaskDetailAdapterB
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.adapters.TaskDetailAdapterC
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.adapters.TaskDetailAdapterD
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.viewmodel.TaskDetailViewModel2
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The checklist's screens: the list, the task detail, the task form, the search, the postponed
 * tasks and the expenses of a task.
 */
fun createChecklistModule(): Module {
    return module {
        // androidContext() requires that Koin was started with an Android context; the title is
        // read once, when the view model is created, so it uses the locale of that moment.
        viewModel { ChecklistViewModelType(get(), get(), get(), get(), get(), androidContext().getString(R.string.checklist_title)) }
        // The caller must pass taskId as a parameter when it asks for this view model; without it,
        // creation fails.
        viewModel { (taskId: Int) -> TaskDetailViewModel2(taskId, get(), get(), get(), get(), get(), get(), get()) }
        viewModel { ManageTaskViewModel(get(), get(), get()) }
        // The caller supplies the list of tasks to search as the parameter; the other dependencies
        // come from the container.
        viewModel { (tasks: List<TaskItem>) -> SearchTasksViewModel(tasks, get(), get(), get()) }
        viewModel { AddPostponementTaskViewModel(get(), get()) }
        viewModel { AddNewExpenseViewModelImpl(get(), get()) }
        viewModel { ExpenseViewModelProvider(get(), androidContext().resources) }
        // factory, unlike viewModel, gives each injection its own adapter, so no two screens share
        // one.
        factory { RelatedExpenseAdapter() }
        factory { TaskDetailAdapterA() }
        factory { TaskDetailAdapterB() }
        factory { TaskDetailAdapterC() }
        factory { TaskDetailAdapterD() }
    }
}
