package net.wellavik.libs.core_domain_task.usecases.gettaskdetail

import net.wellavik.libs.core_domain_task.domain.repositories.TaskDetailRepository
import net.wellavik.libs.core_domain_task.usecases.toDomain

class GetTaskDetailUseCase(private val repository: TaskDetailRepository) {
    fun execute(taskId: Int) = repository.getTaskDetail(taskId).toDomain { it }
}
