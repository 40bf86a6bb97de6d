/*
 * Turns each task and expense request into a ChecklistApi call and folds the HTTP response into a
 * Result. Every public method goes through call. It checks the connection first. A successful
 * response becomes Success holding the body's response field, and a failed status becomes a
 * CustomError. One object serves both TaskRepository and TaskDetailRepository.
 */
package net.wellavik.libs.core_domain_task.data.repositories

import io.reactivex.Single
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.PojoResponse
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.extensions.toCustomError
import net.wellavik.libraries.base.interfaces.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libs.core_domain_task.data.services.ChecklistApi
import net.wellavik.libs.core_domain_task.domain.repositories.TaskDetailRepository
import net.wellavik.libs.core_domain_task.domain.repositories.TaskRepository
import retrofit2.Response

/**
 * Both task repositories over the checklist API; checklistApiUrl must end in "/".
 */
class TaskRepositoryImpl(
    private val httpClient: HttpClient,
    private val checklistApiUrl: String,
    private val networkManager: NetworkManager
) : TaskRepository, TaskDetailRepository {

    /**
     * httpClient is asked for a ChecklistApi on every request, against checklistApiUrl. api() runs
     * only inside the request lambdas, so nothing is built while offline.
     */
    private fun api(): ChecklistApi = httpClient.create(ChecklistApi::class.java, checklistApiUrl)

    override fun getTasks(status: String, category: String?) = call { api().getTasks(status, category) }

    override fun createTask(fields: Map<String, Any?>) = call { api().createTask(fields) }

    override fun getTaskForm() = call { api().getTaskForm() }

    override fun getPostponedTasks() = call { api().getPostponedTasks() }

    /**
     * The ids go out as a body map under the single key ids. For example, [3, 7] becomes {ids=[3,
     * 7]}.
     */
    override fun addPostponedTasks(ids: List<Int>) = call { api().addPostponedTasks(mapOf("ids" to ids)) }

    override fun getExpenses() = call { api().getExpenses() }

    override fun createExpense(fields: Map<String, Any?>) = call { api().createExpense(fields) }

    override fun getTaskDetail(id: Int) = call { api().getTask(id) }

    override fun updateTask(id: Int, fields: Map<String, Any?>) = call { api().updateTask(id, fields) }

    override fun deleteTask(id: Int) = call { api().deleteTask(id) }

    override fun unlinkCategory(id: Int) = call { api().unlinkCategory(id) }

    /**
     * Without a connection no request is made. An answer without its response field is NotFound;
     * a failed one is mapped by its HTTP status.
     */
    private fun <T> call(request: () -> Single<Response<PojoResponse<T>>>): Single<Result<T, CustomError>> =
        if (networkManager.isConnected()) {
            // map runs only when the Single delivers a Response. An error the Single itself
            // signals passes through unmapped rather than becoming a Failure.
            request().map { response ->
                if (response.isSuccessful) {
                    // A successful status with a null body, or with a null response field, becomes
                    // Failure(NotFound()).
                    response.body()?.response?.let { Success(it) } ?: Failure(NotFound())
                } else {
                    // The status code picks the CustomError through toCustomError. The error
                    // body's text, or null, becomes the Throwable's message.
                    Failure(response.code().toCustomError(Throwable(response.errorBody()?.string())))
                }
            }
        } else {
            // An already completed Single, so subscribers get Failure(NoInternet()) at once and no
            // request is sent.
            Single.just(Failure(NoInternet()))
        }
}
