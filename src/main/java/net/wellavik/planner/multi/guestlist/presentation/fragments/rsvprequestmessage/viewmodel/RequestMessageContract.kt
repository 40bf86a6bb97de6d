/*
 * Declares what the request-message screen needs from its view model: an observed view state, the
 * loaded wedding details, editable invitation text, and calls to set the phone number, pick a
 * mode, load the form and send.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.viewmodel

import androidx.lifecycle.LiveData
import net.wellavik.libraries.base.classes.ViewState
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.model.MessageMode
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorViewModel

@Suppress("unused")
interface RequestMessageContract : ConnectionErrorViewModel {

    val viewState: LiveData<ViewState>
    val weddingInfo: WeddingInfo?
    var invitationText: String?

    fun setPhoneNumber(phoneNumber: String)
    fun selectMessageMode(mode: MessageMode)
    fun loadRequestForm()
    fun submitInvitation()
}
