/*
 * Error cases for the guest list home screen: a wrapped Throwable, a failure tied to a possibly
 * null message option, or the data-free EmptyError singleton.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.home.model

import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions

internal sealed class GuestListError : ErrorResponse() {
    class ThrowableError(override val cause: Throwable? = null) : GuestListError()
    class MessageOptionError(val messageOption: MessageOptions?) : GuestListError()
    object EmptyError : GuestListError()
}
