package net.wellavik.planner.ui.fragments.selectorsheet.model

/**
 * One row of a SelectorSheetDialog; selected marks the row that shows as chosen.
 */
data class SelectorItemModel(val id: Int, val title: String, val selected: Boolean = false)
