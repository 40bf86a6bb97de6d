package net.wellavik.libraries.lib_design_system.views.gpdropdown.model

/**
 * One option of a dropdown: [id] identifies it to the caller, [title] is what the list and the
 * field show.
 */
class GPDropdownItem(
    val id: String,
    val title: String
)
