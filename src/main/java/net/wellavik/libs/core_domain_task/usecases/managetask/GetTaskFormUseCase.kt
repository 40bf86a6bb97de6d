/*
 * Fetches the categories and periods a new task can take. Failures and stream errors become
 * NoInternet or Unexpected.
 */
package net.wellavik.libs.core_domain_task.usecases.managetask

import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository
import net.wellavik.libs.core_domain_task.usecases.toDomain

class GetTaskFormUseCase(private val repository: TaskRepository) {
    fun execute() = repository.getTaskForm().toDomain { it }
}
