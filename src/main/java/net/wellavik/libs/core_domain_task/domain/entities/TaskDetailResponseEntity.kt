package net.wellavik.libs.core_domain_task.domain.entities

/**
 * One task as the task detail shows it. budget is the expense linked to it and
 * relatedVendorCategory the vendor category it points to; each is null when the task has none.
 */
data class TaskDetailResponseEntity(
    val id: Int = 0,
    val title: String = "",
    val description: String = "",
    val note: String = "",
    val completed: Boolean = false,
    val userDefined: Boolean = false,
    val category: OptionEntity? = null,
    val period: OptionEntity? = null,
    val date: Long? = null,
    val budget: BudgetEntity? = null,
    val relatedVendorCategory: VendorCategoryEntity? = null
) {
    data class BudgetEntity(val id: Int = 0, val title: String = "", val amount: Double = 0.0, val editLink: LinkEntity? = null)

    data class LinkEntity(val url: String = "")

    data class VendorCategoryEntity(val id: Int = 0, val name: String = "", val url: String = "")
}

/**
 * A category or a period: its id and its name.
 */
data class OptionEntity(val id: Int = 0, val name: String = "")
