package net.wellavik.libs.core_domain_task.usecases.postponedtasks

import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository
import net.wellavik.libs.core_domain_task.usecases.toDomain

/**
 * Puts the postponed tasks back in the checklist; answers the tasks added.
 */
class AddPostponedTasksUseCase(private val repository: TaskRepository) {
    fun execute(taskIds: List<Int>) = repository.addPostponedTasks(taskIds).toDomain { it }
}
