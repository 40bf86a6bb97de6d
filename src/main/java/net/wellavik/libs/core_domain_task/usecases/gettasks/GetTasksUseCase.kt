package net.wellavik.libs.core_domain_task.usecases.gettasks

import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository
import net.wellavik.libs.core_domain_task.usecases.toDomain

/**
 * The checklist with its tasks filtered by status ("todo", "done" or "all") and, when given, by
 * category.
 */
class GetTasksUseCase(private val repository: TaskRepository) {
    fun execute(status: String, category: String? = null) =
        repository.getTasks(status, category).toDomain { it }
}
