package net.wellavik.planner.ui.views.connectionerror

/**
 * A presenter behind a screen's connection-error view: the view's retry reaches its onRetry.
 */
interface ConnectionErrorPresenter : ConnectionErrorViewModel
