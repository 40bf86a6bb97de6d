/*
 * Builds a Koin module that registers one TaskRepositoryImpl and a factory for each use case. The
 * repository is a single shared instance, bound under both TaskRepository and
 * TaskDetailRepository, so every use case that asks for either interface gets that same object.
 * Use cases are factories, so each injection creates a new one. checklistApiUrl and network come
 * from the arguments, not from the graph.
 */
package net.wellavik.libs.core_domain_task.di

import net.wellavik.libraries.base.interfaces.NetworkManager
import net.wellavik.libs.core_domain_task.data.repositories.TaskRepositoryImpl
import net.wellavik.libs.core_domain_task.domain.repositories.TaskDetailRepository
import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository
import net.wellavik.libs.core_domain_task.usecases.changestatustask.completetask.CompleteTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.changestatustask.incompletetask.IncompleteTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.deletetask.DeleteTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.expenses.CreateExpenseUseCase
import net.wellavik.libs.core_domain_task.usecases.expenses.GetExpensesUseCase
import net.wellavik.libs.core_domain_task.usecases.gettaskdetail.GetTaskDetailUseCase
import net.wellavik.libs.core_domain_task.usecases.gettasks.GetTasksUseCase
import net.wellavik.libs.core_domain_task.usecases.managetask.CreateTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.managetask.GetTaskFormUseCase
import net.wellavik.libs.core_domain_task.usecases.managetask.UpdateTaskUseCase
import net.wellavik.libs.core_domain_task.usecases.postponedtasks.AddPostponedTasksUseCase
import net.wellavik.libs.core_domain_task.usecases.postponedtasks.GetPostponedTasksUseCase
import net.wellavik.libs.core_domain_task.usecases.unlinkcategory.CategoryUnlinkContract
import net.wellavik.libs.core_domain_task.usecases.unlinkcategory.CategoryUnlinkUseCase
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * The checklist's tasks and the budget's expenses, served under checklistApiUrl (which must end in
 * "/"); only the HttpClient comes from the graph.
 */
fun createCoreDomainTaskModule(apiUrl: String, checklistApiUrl: String, network: NetworkManager): Module {
    return module {
        // binds registers this single definition under both repository interfaces as well. Without
        // it, asking for TaskRepository or TaskDetailRepository would find no definition. The
        // get() inside resolves the HttpClient.
        single { TaskRepositoryImpl(get(), checklistApiUrl, network) } binds arrayOf(TaskRepository::class, TaskDetailRepository::class)
        // Each get() in these factories resolves whichever type that use case's constructor asks
        // for, served by the single above.
        factory { GetTasksUseCase(get()) }
        factory { GetTaskDetailUseCase(get()) }
        factory { CompleteTaskUseCase(get()) }
        factory { IncompleteTaskUseCase(get()) }
        factory { CreateTaskUseCase(get()) }
        factory { UpdateTaskUseCase(get()) }
        factory { GetTaskFormUseCase(get()) }
        factory { DeleteTaskUseCase(get()) }
        factory { GetPostponedTasksUseCase(get()) }
        factory { AddPostponedTasksUseCase(get()) }
        factory { GetExpensesUseCase(get()) }
        factory { CreateExpenseUseCase(get()) }
        // Only this factory is registered under an interface type. It must be injected as
        // CategoryUnlinkContract; asking for CategoryUnlinkUseCase finds no definition.
        factory<CategoryUnlinkContract> { CategoryUnlinkUseCase(get()) }
    }
}
