/*
 * Lists the ways managing a guest can fail as a sealed ErrorResponse hierarchy, so a when over
 * them can cover every case. Every case except UnknownError carries an optional cause that
 * defaults to null. Because those cases are data classes, two errors of the same case with equal
 * causes compare equal.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.manageguest.model

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class ManageGuestError : ErrorResponse() {
    object UnknownError : ManageGuestError()

    data class InfoNotFound(override val cause: Throwable? = null) : ManageGuestError()

    data class NotSaved(override val cause: Throwable? = null) : ManageGuestError()

    data class Name(override val cause: Throwable? = null) : ManageGuestError()

    data class Email(override val cause: Throwable? = null) : ManageGuestError()

    data class NotUnlinked(override val cause: Throwable? = null) : ManageGuestError()

    data class NotDeleted(override val cause: Throwable? = null) : ManageGuestError()
}
