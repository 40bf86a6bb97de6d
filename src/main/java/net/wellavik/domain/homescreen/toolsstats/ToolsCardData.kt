package net.wellavik.domain.homescreen.toolsstats

import net.wellavik.data.network.models.homescreen.ToolsStatsResponse
import net.wellavik.domain.common.model.TrackingParams
import net.wellavik.domain.common.model.toTrackingParams

/** The planning tools a stat can open. */
enum class HomeToolType(val key: String) {
    VENDOR("vendors"),
    BUDGET("budget"),
    CHECKLIST("checklist"),
    GUEST_LIST("guests"),
    OTHER("")
}

/** One tool's figure, such as "12 of 40" tasks done; key is the url the stat opens. */
data class ToolStat(
    val key: String,
    val title: String,
    val value: String,
    val type: HomeToolType
)

/** The tools stats card. */
data class ToolsCardData(
    val stats: List<ToolStat>,
    val trackingParams: TrackingParams?
)

object ToolsStatsMapper {
    fun toToolsCardData(data: ToolsStatsResponse) = ToolsCardData(
        stats = data.items.orEmpty().map { item ->
            ToolStat(
                key = item.url.orEmpty(),
                title = item.title.orEmpty(),
                value = item.value.orEmpty(),
                type = HomeToolType.values().firstOrNull { it.key == item.type } ?: HomeToolType.OTHER
            )
        },
        trackingParams = data.trackingParams?.show?.toTrackingParams()
    )
}
