package net.wellavik.planner.ui.views.connectionerror

/**
 * A screen's answer to its error state: a tap on retry (onRetryClick) retries as the error view's
 * retry button does.
 */
interface ErrorStateAction : ConnectionErrorViewModel {

    fun onRetryClick() = onRetry()
}
