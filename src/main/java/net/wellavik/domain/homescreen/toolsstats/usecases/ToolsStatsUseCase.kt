/*
 * Loads the planning tools stats on the io scheduler and maps them through ToolsStatsMapper into a
 * ToolsCardData.
 */
package net.wellavik.domain.homescreen.toolsstats.usecases

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import net.wellavik.data.network.models.homescreen.ToolsStatsResponse
import net.wellavik.data.network.service.homescreen.ToolsStatsService
import net.wellavik.domain.homescreen.toolsstats.ToolsCardData
import net.wellavik.domain.homescreen.toolsstats.ToolsStatsMapper

interface ToolsStatsUseCase {
    fun execute(): Single<ToolsCardData>
}

class ToolsStatsUseCaseImpl(
    private val service: ToolsStatsService
) : ToolsStatsUseCase {
    /**
     * Unlike the other cards, a missing response does not fail the Single. An empty
     * ToolsStatsResponse is mapped instead, which gives a card with no stats.
     */
    override fun execute(): Single<ToolsCardData> = service.toolsStats()
        .subscribeOn(Schedulers.io())
        .map { ToolsStatsMapper.toToolsCardData(it.response ?: ToolsStatsResponse(emptyList())) }
}
