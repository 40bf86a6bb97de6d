package net.wellavik.planner.multi.checklist.presentation.fragments.checklist.viewmodel.entities

/**
 * Which tasks the checklist shows; query is the status the checklist API takes.
 */
enum class TaskStatusFilter(val query: String) {
    TODO("todo"),
    DONE("done"),
    ALL("all")
}

/**
 * The list and its view model name the status filter this way.
 */
typealias TaskStatus = TaskStatusFilter
