package net.wellavik.planner.multi.checklist.presentation.commons.models

/**
 * The expense linked to a task; editLink opens it in the budget tool.
 */
data class Budget(
    val id: Int = 0,
    val title: String = "",
    val amount: Double = 0.0,
    val editLink: Link = Link()
) {
    data class Link(val url: String = "")
}
