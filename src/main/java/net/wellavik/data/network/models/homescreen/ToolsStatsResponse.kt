package net.wellavik.data.network.models.homescreen

/** The tools stats card: one item a tool (vendors, budget, checklist, guests). */
class ToolsStatsResponse(
    val items: List<ToolsStatsItem>?
) : CardData()

data class ToolsStatsItem(
    val type: String?,
    val title: String?,
    val value: String?,
    val url: String?
)

/** The answer of tools/home/toolsStats. */
data class ToolsStatsData(
    val response: ToolsStatsResponse?
)
