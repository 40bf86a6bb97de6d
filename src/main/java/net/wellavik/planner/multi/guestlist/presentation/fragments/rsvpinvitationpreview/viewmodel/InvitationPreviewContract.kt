/*
 * Exposes the preview screen's observable view state, an action that sends invitations to guest
 * ids, and the optional event id.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState

internal interface InvitationPreviewContract {
    val viewState: LiveData<ViewState>
    fun sendInvitation(guestIdList: List<Int>)
    fun getEventId(): Int?
}
