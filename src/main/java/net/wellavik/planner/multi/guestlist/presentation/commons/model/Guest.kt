package net.wellavik.planner.multi.guestlist.presentation.commons.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * A guest of the list with its companions (relatedGuestList); a companion has the id of its guest
 * in parentId. groupId, listId and tableId are 0 when the guest has none. status is the attendance
 * for the event the guest was read from, and null on the guest list's home. selected is the screen's
 * selection, not sent anywhere.
 */
@Keep
data class Guest(
    val id: Int,
    val name: String,
    val lastName: String,
    val email: String?,
    val groupId: Int,
    val listId: Int,
    val tableId: Int,
    val menuId: Int,
    val status: Status?,
    var parentId: Int?,
    val relatedGuestList: List<Guest>
) {
    var selected: Boolean = false

    val isSelected: Boolean
        get() = selected

    val fullName: String
        get() = "$name $lastName".trim()

    /**
     * Attendance; code is what the API reads and writes.
     */
    enum class Status(val code: Int) {
        @SerializedName("0")
        PENDING(0),

        @SerializedName("1")
        ATTENDING(1),

        @SerializedName("2")
        DECLINED(2)
    }
}
