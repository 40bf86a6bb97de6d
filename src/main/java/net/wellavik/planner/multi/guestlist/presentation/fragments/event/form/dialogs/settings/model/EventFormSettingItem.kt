/*
 * Models the two kinds of settings row; only standard rows carry an id.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.model

sealed class EventFormSettingItem {
    data class StandardItem(val id: Int, val title: String) : EventFormSettingItem()
    data class ButtonItem(val title: String) : EventFormSettingItem()
}
