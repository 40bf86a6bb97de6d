package net.wellavik.libs.core_domain_task.usecases.expenses

import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository
import net.wellavik.libs.core_domain_task.usecases.toDomain

/**
 * A new expense of the budget; answers it with its id.
 */
class CreateExpenseUseCase(private val repository: TaskRepository) {
    fun execute(title: String, categoryId: Int, amount: Float) =
        repository.createExpense(mapOf("title" to title, "categoryId" to categoryId, "amount" to amount)).toDomain { it }
}
