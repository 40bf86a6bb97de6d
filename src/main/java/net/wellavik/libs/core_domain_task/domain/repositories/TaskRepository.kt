package net.wellavik.libs.core_domain_task.domain.repositories

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libs.core_domain_task.domain.entities.ExpenseCategoryEntity
import net.wellavik.libs.core_domain_task.domain.entities.ExpenseEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskFormEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskListEntity

/**
 * The checklist as a whole: its tasks, new tasks, the postponed ones and the budget's expenses.
 */
interface TaskRepository {
    /** status is "todo", "done" or "all"; a null category lets every category through. */
    fun getTasks(status: String, category: String?): Single<Result<TaskListEntity, CustomError>>
    fun createTask(fields: Map<String, Any?>): Single<Result<TaskDetailResponseEntity, CustomError>>
    fun getTaskForm(): Single<Result<TaskFormEntity, CustomError>>
    fun getPostponedTasks(): Single<Result<List<TaskEntity>, CustomError>>
    fun addPostponedTasks(ids: List<Int>): Single<Result<List<TaskEntity>, CustomError>>
    fun getExpenses(): Single<Result<List<ExpenseCategoryEntity>, CustomError>>
    fun createExpense(fields: Map<String, Any?>): Single<Result<ExpenseEntity, CustomError>>
}
