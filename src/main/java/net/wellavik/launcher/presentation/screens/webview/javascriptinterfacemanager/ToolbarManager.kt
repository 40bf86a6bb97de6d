/*
 * Contract for storing navigation and toolbar-action data and building the toolbar menu from it;
 * navigation values are exposed read-only.
 */
package net.wellavik.launcher.presentation.screens.webview.javascriptinterfacemanager

import android.content.Context

interface ToolbarManager {
	val navTarget: String?
	val navLabel: String?
	val navOrigin: String?

	fun reset()

	fun setActionData(actionOnClick: String?, actionValue: String?, actionIcon: String?)

	fun setNavigationData(navigationTarget: String?, navigationLabel: String?, navigationOrigin: String?)

	fun setupMenu(appContext: Context)
}
