package net.wellavik.libs.core_domain_task.usecases.changestatustask.incompletetask

import io.reactivex.Single
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libs.core_domain_task.domain.repositories.TaskDetailRepository
import net.wellavik.libs.core_domain_task.usecases.toDomain

/**
 * Marks a task to do again; succeeds with true once the server has it undone.
 */
class IncompleteTaskUseCase(private val repository: TaskDetailRepository) {
    fun execute(taskId: Int): Single<Result<Boolean, ErrorResponse>> =
        repository.updateTask(taskId, mapOf("completed" to false)).toDomain { !it.completed }
}
