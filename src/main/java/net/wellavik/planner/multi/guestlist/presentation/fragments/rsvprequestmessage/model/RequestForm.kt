/*
 * Holds a loaded request form: the message text plus its wedding details.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.model

import androidx.annotation.Keep
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo

@Keep
data class RequestForm(
    val message: String,
    val weddingInfo: WeddingInfo
)
