/*
 * Retrofit calls for the home checklist card. One reads the card's tasks, and the other saves a
 * task's completed state to the same path.
 */
package net.wellavik.data.network.service.homescreen

import io.reactivex.Single
import net.wellavik.data.network.models.homescreen.ChecklistResponse
import net.wellavik.data.network.models.homescreen.TaskUpdateData
import net.wellavik.data.network.response.DataResponse
import net.wellavik.data.network.response.DefaultResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/** The checklist card, and a task ticked on it. */
interface ChecklistService {
    /**
     * The card comes wrapped in DataResponse, under response.
     */
    @GET("tools/home/tasks")
    fun checklist(): Single<DataResponse<ChecklistResponse>>

    /**
     * Sends the task id and its new completed flag as the body; only the status fields come back.
     */
    @PUT("tools/home/tasks")
    fun updateTask(@Body update: TaskUpdateData): Single<DefaultResponse>
}
