/*
 * Content states the request-message screen can show: a loaded form, a chosen mode, or sent.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.model

sealed class RequestMessageState {
    class FormLoaded(val formInfo: RequestForm) : RequestMessageState()
    class ModeSelected(val mode: MessageMode) : RequestMessageState()
    object Sent : RequestMessageState()
}
