package net.wellavik.libs.core_domain_task.usecases.managetask

import net.wellavik.libs.core_domain_task.domain.repositories.TaskDetailRepository
import net.wellavik.libs.core_domain_task.usecases.toDomain

/**
 * Changes the given fields of a task (title, description, note, date, expenseId; 0 unlinks the
 * expense) and answers the task as it is then.
 */
class UpdateTaskUseCase(private val repository: TaskDetailRepository) {
    fun execute(taskId: Int, fields: Map<String, Any?>) = repository.updateTask(taskId, fields).toDomain { it }
}
