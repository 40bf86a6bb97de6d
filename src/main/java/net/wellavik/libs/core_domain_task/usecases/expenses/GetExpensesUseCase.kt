package net.wellavik.libs.core_domain_task.usecases.expenses

import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository
import net.wellavik.libs.core_domain_task.usecases.toDomain

/**
 * The budget's categories with their expenses.
 */
class GetExpensesUseCase(private val repository: TaskRepository) {
    fun execute() = repository.getExpenses().toDomain { it }
}
