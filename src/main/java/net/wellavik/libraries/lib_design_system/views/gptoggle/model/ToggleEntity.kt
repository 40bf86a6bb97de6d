/*
 * Holds a toggle's id and display name. Both default to empty strings.
 */
package net.wellavik.libraries.lib_design_system.views.gptoggle.model

class ToggleEntity(
    val id : String = "",
    val name: String = ""
)
