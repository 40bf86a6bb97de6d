package net.wellavik.libs.core_domain_task.domain.repositories

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity

/**
 * One task: read, change, delete, and unlink its vendor category. Each answers the task as it is
 * after the call (a deleted task as it was).
 */
interface TaskDetailRepository {
    fun getTaskDetail(id: Int): Single<Result<TaskDetailResponseEntity, CustomError>>
    /** Only the fields given change: title, description, note, completed, date, expenseId (0 unlinks). */
    fun updateTask(id: Int, fields: Map<String, Any?>): Single<Result<TaskDetailResponseEntity, CustomError>>
    fun deleteTask(id: Int): Single<Result<TaskDetailResponseEntity, CustomError>>
    fun unlinkCategory(id: Int): Single<Result<TaskDetailResponseEntity, CustomError>>
}
