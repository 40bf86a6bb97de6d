/*
 * Sends a task's completed state on the IO scheduler and reduces the server's reply to a Boolean.
 */
package net.wellavik.domain.homescreen.checklist.usecases.updatetask

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.wellavik.data.network.models.homescreen.TaskUpdateData
import net.wellavik.data.network.service.homescreen.ChecklistService

interface UpdateTaskRepository {
    /** Marks the task done (or not); true when the server took it. */
    fun execute(taskId: Int, completed: Boolean): Single<Boolean>
}

class UpdateTaskRepositoryImpl(
    private val service: ChecklistService
) : UpdateTaskRepository {
    /**
     * Only a status of exactly "error" gives false, and any other value, such as "ok", gives true.
     * Network failures still arrive as errors of the Single.
     */
    override fun execute(taskId: Int, completed: Boolean): Single<Boolean> =
        service.updateTask(TaskUpdateData(taskId, completed))
            .subscribeOn(Schedulers.io())
            .map { it.status != "error" }
}
