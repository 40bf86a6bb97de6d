package net.wellavik.planner.multi.guestlist.presentation.fragments.analytics.model

import androidx.annotation.Keep

/**
 * An event's figures as the analytics screen shows them.
 */
@Keep
data class EventAnalytics(
    val title: String,
    val iconUrl: String,
    val guestCount: Int,
    val attendingGuestCount: Int,
    val declinedGuestCount: Int,
    val groups: List<GroupsInfoItem>,
    val menus: List<MenuInfoItem>,
    val stats: List<GuestStatsItem>
)

/**
 * The guests of a group who attend, with the group's colour (#RRGGBB).
 */
@Keep
data class GroupsInfoItem(val title: String, val count: Int, val colorHex: String)

@Keep
data class MenuInfoItem(val title: String, val count: Int)

@Keep
data class GuestStatsItem(val title: String, val count: Int, val iconUrl: String)
