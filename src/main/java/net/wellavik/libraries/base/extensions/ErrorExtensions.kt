/*
 * Maps a status or backend code to a CustomError subtype, keeping the given throwable as the
 * cause.
 */
package net.wellavik.libraries.base.extensions

import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Unauthorized
import net.wellavik.libraries.base.classes.Unexpected

/**
 * Return a CustomError from an Int code.
 */
fun Int.toCustomError(exception: Throwable): CustomError = when (this) {
    400 -> BadRequest(cause = exception)
    401 -> Unauthorized(cause = exception)
    404 -> NotFound(cause = exception)
    // These backend codes also become BadRequest but keep the code in backendCode. Codes not
    // listed, such as 500, become Unexpected.
    26000, 26010, 26020, 26100, 30000, 20590, 20591, 20592, 20593 ->
        BadRequest(backendCode = this, cause = exception)
    else -> Unexpected(cause = exception)
}

/**
 * Only 1 counts as success, so 0 and 200 do not.
 */
fun Int.isSuccessCode() = this == 1
