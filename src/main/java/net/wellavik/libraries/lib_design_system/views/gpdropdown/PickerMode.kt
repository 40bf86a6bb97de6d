package net.wellavik.libraries.lib_design_system.views.gpdropdown

import net.wellavik.libraries.lib_design_system.views.gpdropdown.model.GPDropdownItem

/**
 * What a GPDropDown does when tapped.
 */
sealed class PickerMode {

    /**
     * Runs [onClick]; the caller opens its own picker and sets the field text.
     */
    class Custom(val onClick: () -> Unit) : PickerMode()

    /**
     * Opens a date picker on [initialDate] (epoch milliseconds; today when null) whose weeks start
     * on [firstDayOfWeek] (a java.util.Calendar day, e.g. Calendar.SUNDAY = 1, MONDAY = 2). The
     * picked day is written in the field and handed to [onDateSelected] in epoch milliseconds.
     */
    class Date(
        val firstDayOfWeek: Int,
        val initialDate: Long? = null,
        val onDateSelected: (Long) -> Unit
    ) : PickerMode()

    /**
     * Opens a list of [items] to pick one; the item whose id is [selectedId] starts selected and
     * shown. The picked item is written in the field and handed to [onSelected]. With [cancelText]
     * the list has a button of that text that closes it without a pick.
     */
    class Selectable(
        val selectedId: String?,
        val items: List<GPDropdownItem>,
        val cancelText: String? = null,
        val onSelected: (GPDropdownItem) -> Unit
    ) : PickerMode()
}
