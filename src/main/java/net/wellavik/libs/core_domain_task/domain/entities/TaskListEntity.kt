package net.wellavik.libs.core_domain_task.domain.entities

/**
 * The checklist: its progress over all tasks, the categories its tasks belong to, the groups by
 * period that the filters let through, and the banner shown while some tasks are postponed.
 */
data class TaskListEntity(
    val completedTasks: Int = 0,
    val totalTasks: Int = 0,
    val categories: List<String> = emptyList(),
    val groups: List<TaskGroupEntity> = emptyList(),
    val postponementBanner: PostponementBannerEntity? = null
)

data class TaskGroupEntity(
    val id: Int = 0,
    val title: String = "",
    val subtitle: String? = null,
    val tasks: List<TaskEntity> = emptyList()
)

data class TaskEntity(
    val id: Int = 0,
    val title: String = "",
    val completed: Boolean = false,
    val postponed: Boolean = false,
    val category: String? = null
)

data class PostponementBannerEntity(val title: String = "", val buttonTitle: String = "")

/**
 * What a new task can take: its categories and its periods.
 */
data class TaskFormEntity(
    val categories: List<OptionEntity> = emptyList(),
    val periods: List<OptionEntity> = emptyList()
)

/**
 * A category of the budget with its expenses.
 */
data class ExpenseCategoryEntity(
    val id: Int = 0,
    val name: String = "",
    val expenses: List<ExpenseEntity> = emptyList()
)

data class ExpenseEntity(val id: Int = 0, val name: String = "", val amount: Double = 0.0)
