/*
 * Retrofit declaration that reads the tools stats card, parsed straight into ToolsStatsData with
 * no envelope.
 */
package net.wellavik.data.network.service.homescreen

import io.reactivex.Single
import net.wellavik.data.network.models.homescreen.ToolsStatsData
import retrofit2.http.GET

/** The tools stats card. */
interface ToolsStatsService {
    @GET("tools/home/toolsStats")
    fun toolsStats(): Single<ToolsStatsData>
}
