package net.wellavik.launcher.presentation.customviews.tools.planning.entities

/**
 * The planning tools of the current market (pt) and the chat's start script and image where the
 * market opens the chat from the tools.
 */
data class PlanningEntity(
    val pt: List<PlanningItem>,
    val isPlanningEnabled: Boolean,
    val inicialPusherStartCustomScript: String? = null,
    val imagePreloadPusher: String? = null
)
