/*
 * Errors for sharing a countdown; the single case, UnspecifiedError, carries no details.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.model

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class ShareCountdownError : ErrorResponse() {
    object UnspecifiedError : ShareCountdownError()
}
