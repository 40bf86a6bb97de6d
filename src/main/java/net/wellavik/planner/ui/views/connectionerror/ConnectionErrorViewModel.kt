package net.wellavik.planner.ui.views.connectionerror

/**
 * The side of a screen that a ConnectionErrorView reports to: its retry button calls onRetry.
 * Screens with nothing to reload keep the empty default.
 */
interface ConnectionErrorViewModel {

    fun onRetry() {}
}
