/*
 * Wraps a CustomError as an inbox failure of the ConnectionRefused kind, keeping the error as its
 * cause.
 */
package net.wellavik.core.core_domain_messages.usecases.getinbox

import net.wellavik.libraries.base.classes.CustomError

sealed class InboxError(cause: Throwable?) : GetInboxUseCase.ConnectionRefused(cause) {
    class CustomInboxError(error: CustomError) : InboxError(error)
}
