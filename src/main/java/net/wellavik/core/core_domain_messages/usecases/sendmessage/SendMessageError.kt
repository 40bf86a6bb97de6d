/*
 * Error response for sending a message, with one subclass carrying the underlying throwable.
 */
package net.wellavik.core.core_domain_messages.usecases.sendmessage

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class SendMessageError : ErrorResponse() {
    class CauseError(override val cause: Throwable) : SendMessageError()
}
