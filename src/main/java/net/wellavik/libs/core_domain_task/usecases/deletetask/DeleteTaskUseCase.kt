/*
 * Deletes one task. On success the task the repository returns is dropped and the result is true;
 * failures become NoInternet or Unexpected.
 */
package net.wellavik.libs.core_domain_task.usecases.deletetask

import net.wellavik.libs.core_domain_task.domain.repositories.TaskDetailRepository
import net.wellavik.libs.core_domain_task.usecases.toDomain

class DeleteTaskUseCase(private val repository: TaskDetailRepository) {
    fun execute(taskId: Int) = repository.deleteTask(taskId).toDomain { true }
}
