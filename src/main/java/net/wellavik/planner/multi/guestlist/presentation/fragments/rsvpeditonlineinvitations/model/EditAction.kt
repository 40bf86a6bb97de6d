/*
 * Closed set of user edits to an invitation, each carrying its new value, so a when over
 * EditAction can be exhaustive. These are plain classes, so two edits compare by identity, not by
 * value.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model

sealed class EditAction {
    class TitleEdit(val value: String): EditAction()
    class MessageEdit(val value: String): EditAction()
    class CoverUrlEdit(val value: String): EditAction()
    class VendorEdit(val vendorName: String, val secondName: String?): EditAction()
    class DateEdit(val timestamp: Long): EditAction()
    class DescriptionEdit(val value: String): EditAction()
    class FlagChange(val flag: Boolean): EditAction()
    class ToggleEdit(val enabled: Boolean): EditAction()
}
