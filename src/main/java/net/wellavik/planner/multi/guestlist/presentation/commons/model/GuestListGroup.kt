package net.wellavik.planner.multi.guestlist.presentation.commons.model

/**
 * A section of the guest list: a group, an event's list or table, or an attendance status.
 */
interface GuestListGroup {
    val id: Int?
    val name: String

    /**
     * Whether the couple can rename or remove it.
     */
    fun canEdit(): Boolean

    companion object {
        /**
         * Guests without a group have groupId 0; their section is labelled "no group".
         */
        const val noGroupId = 0
        const val unsortedGroupId = noGroupId
    }
}

/**
 * A group of guests. isDefault marks the groups every list starts with, which can't be edited;
 * canRemove (true for the couple's own sections) lets the section offer its "add guest" row.
 */
data class GuestGroup(
    override val id: Int?,
    override val name: String,
    val isDefault: Boolean,
    val canRemove: Boolean
) : GuestListGroup {
    override fun canEdit(): Boolean = !isDefault && id != GuestListGroup.noGroupId
}
