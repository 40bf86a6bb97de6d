/*
 * Holds the guest list home payload that Gson fills by reflection. @Keep stops shrinking from
 * renaming the fields, so their names keep matching the JSON keys. pendingGuestsBanner is read
 * from the key "pendingGuests". trackingInfo stays an unparsed JsonElement.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home.model

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Banner
import net.wellavik.planner.multi.guestlist.presentation.commons.model.Guest
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestEvent
import net.wellavik.planner.multi.guestlist.presentation.commons.model.GuestGroup
import net.wellavik.planner.multi.guestlist.presentation.commons.model.PendingGuestsBanner

@Keep
internal data class GuestListResponse(
    val banner: Banner?,
    val eventList: List<GuestEvent>,
    val groupList: List<GuestGroup>,
    val showOnboarding: Boolean,
    val guestList: List<Guest>,
    @SerializedName("pendingGuests") val pendingGuestsBanner: PendingGuestsBanner?,
    val shareUrl: String,
    val trackingInfo: JsonElement
)
