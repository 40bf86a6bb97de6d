package net.wellavik.libs.core_domain_task.usecases.postponedtasks

import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository
import net.wellavik.libs.core_domain_task.usecases.toDomain

/**
 * The tasks set aside as postponed, which the postponement banner offers to add back.
 */
class GetPostponedTasksUseCase(private val repository: TaskRepository) {
    fun execute() = repository.getPostponedTasks().toDomain { it }
}
