package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequestmessage.model

import net.wellavik.libraries.base.classes.ErrorResponse

/**
 * What the RSVP request carries for the guests to answer: the wedding website, or the public RSVP
 * page.
 */
enum class MessageMode { WEDDING_WEBSITE, PUBLIC_URL }

sealed class RequestMessageError : ErrorResponse() {
    class ShortMessageError : RequestMessageError()
    class MissingModeError : RequestMessageError()
    class FormLoadError(override val cause: Throwable? = null) : RequestMessageError()
    class SendError(override val cause: Throwable? = null) : RequestMessageError()
}
