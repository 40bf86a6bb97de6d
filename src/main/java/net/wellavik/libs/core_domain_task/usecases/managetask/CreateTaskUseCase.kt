package net.wellavik.libs.core_domain_task.usecases.managetask

import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository
import net.wellavik.libs.core_domain_task.usecases.toDomain

/**
 * A new task of the user's: a title, a category and a period or a date (epoch milliseconds).
 */
class CreateTaskUseCase(private val repository: TaskRepository) {
    fun execute(title: String, description: String?, categoryId: Int, periodId: Int?, date: Long?) =
        repository.createTask(
            mapOf("title" to title, "description" to description, "categoryId" to categoryId, "periodId" to periodId, "date" to date)
        ).toDomain { it }
}
