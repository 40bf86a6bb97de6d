/*
 * Declares the checklist endpoints as Retrofit calls with relative paths, resolved against the
 * base URL given to HttpClient.create. Each call returns a Single of the raw Response, so status
 * handling is left to the caller. Each body type is wrapped in PojoResponse. The single-task calls
 * share checklist/tasks/{id}, where {id} is filled from the id argument.
 */
package net.wellavik.libs.core_domain_task.data.services

import io.reactivex.Single
import net.wellavik.libraries.base.classes.PojoResponse
import net.wellavik.libs.core_domain_task.domain.entities.ExpenseCategoryEntity
import net.wellavik.libs.core_domain_task.domain.entities.ExpenseEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskFormEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskListEntity
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Checklist calls, relative to the checklist base URL.
 */
interface ChecklistApi {

    @GET("checklist/tasks")
    fun getTasks(@Query("status") status: String, @Query("category") category: String?): Single<Response<PojoResponse<TaskListEntity>>>

    @POST("checklist/tasks")
    fun createTask(@Body fields: Map<String, @JvmSuppressWildcards Any?>): Single<Response<PojoResponse<TaskDetailResponseEntity>>>

    @GET("checklist/tasks/{id}")
    fun getTask(@Path("id") id: Int): Single<Response<PojoResponse<TaskDetailResponseEntity>>>

    /**
     * Only the entries in the map are sent in the PUT body.
     */
    @PUT("checklist/tasks/{id}")
    fun updateTask(@Path("id") id: Int, @Body fields: Map<String, @JvmSuppressWildcards Any?>): Single<Response<PojoResponse<TaskDetailResponseEntity>>>

    @DELETE("checklist/tasks/{id}")
    fun deleteTask(@Path("id") id: Int): Single<Response<PojoResponse<TaskDetailResponseEntity>>>

    /**
     * Sends DELETE to the task's category sub-path, which differs from deleteTask's path on the
     * task itself.
     */
    @DELETE("checklist/tasks/{id}/category")
    fun unlinkCategory(@Path("id") id: Int): Single<Response<PojoResponse<TaskDetailResponseEntity>>>

    @GET("checklist/form")
    fun getTaskForm(): Single<Response<PojoResponse<TaskFormEntity>>>

    @GET("checklist/postponed")
    fun getPostponedTasks(): Single<Response<PojoResponse<List<TaskEntity>>>>

    /**
     * The body is the one-entry map built by the repository, and the answer is a list of tasks.
     */
    @POST("checklist/postponed")
    fun addPostponedTasks(@Body ids: Map<String, @JvmSuppressWildcards List<Int>>): Single<Response<PojoResponse<List<TaskEntity>>>>

    @GET("checklist/expenses")
    fun getExpenses(): Single<Response<PojoResponse<List<ExpenseCategoryEntity>>>>

    @POST("checklist/expenses")
    fun createExpense(@Body fields: Map<String, @JvmSuppressWildcards Any?>): Single<Response<PojoResponse<ExpenseEntity>>>
}
