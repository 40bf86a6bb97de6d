package net.wellavik.planner.ui.views.basicinputform

/**
 * The entity a BasicInputSheet edits: its id and the name shown in the input field. A sheet
 * created with no entity adds a new one instead.
 */
data class Entity(val id: Int, val name: String?)
