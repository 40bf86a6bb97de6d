package net.wellavik.planner.multi.guestlist.presentation.fragments.event.detail.model

import androidx.annotation.Keep
import androidx.annotation.StringRes
import net.wellavik.planner.multi.guestlist.R
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestGroup
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestListGroup

/**
 * An event with its guests (status for this event) and what they can be sorted by.
 */
@Keep
data class EventDetailResponse(
    val id: Int,
    val title: String,
    val iconUrl: String,
    val guestCount: Int,
    val attendingGuestCount: Int,
    val declinedGuestCount: Int,
    val groups: List<GuestGroup>,
    val lists: List<Section>,
    val tables: List<Table>,
    val guests: List<Guest>
) {
    @Keep
    data class Section(val id: Int, val title: String)

    @Keep
    data class Table(val id: Int, val name: String)

    val header: EventDetailHeader
        get() = EventDetailHeader(iconUrl, guestCount, attendingGuestCount, declinedGuestCount)
}

/**
 * The card at the top of an event: its icon and the guests' figures.
 */
data class EventDetailHeader(
    val iconUrl: String,
    val guestCount: Int,
    val attendingGuestCount: Int,
    val declinedGuestCount: Int
)

/**
 * What an event's guests are sorted by.
 */
enum class EventDetailViewType(@StringRes val stringResId: Int) {
    GROUP(R.string.guestlist_tab_groups),
    LIST(R.string.guestlist_tab_lists),
    TABLE(R.string.guestlist_tab_tables)
}

/**
 * A section of guests by their attendance.
 */
data class GuestStatus(val status: Guest.Status) : GuestListGroup {
    override val id: Int = status.code
    override val name: String = status.name

    override fun canEdit(): Boolean = false
}
