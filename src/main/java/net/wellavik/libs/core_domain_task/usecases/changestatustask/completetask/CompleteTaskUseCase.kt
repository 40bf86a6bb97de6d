package net.wellavik.libs.core_domain_task.usecases.changestatustask.completetask

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libs.core_domain_task.domain.repositories.TaskDetailRepository
import net.wellavik.libs.core_domain_task.usecases.toDomain

/**
 * Marks a task done; succeeds with true once the server has it done.
 */
class CompleteTaskUseCase(private val repository: TaskDetailRepository) {
    fun execute(taskId: Int): Single<Result<Boolean, ErrorResponse>> =
        repository.updateTask(taskId, mapOf("completed" to true)).toDomain { it.completed }
}
