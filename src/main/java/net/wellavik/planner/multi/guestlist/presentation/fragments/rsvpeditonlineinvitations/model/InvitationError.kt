/*
 * The editor view model reports these errors through its state. The three failure cases carry the
 * server's cause. Each of the other cases carries nothing and is raised by one check in finish.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model

import net.wellavik.libraries.base.classes.ErrorResponse

/**
 * Errors of the invitation editor: the server's, and the fields the invitation can't go without.
 */
sealed class InvitationError : ErrorResponse() {
    /**
     * The cause defaults to null, so each failure case can also be built without a throwable.
     */
    class CreateInvitationFailed(override val cause: Throwable? = null) : InvitationError()
    class UpdateInvitationFailed(override val cause: Throwable? = null) : InvitationError()
    class CurrentInvitationFetchFailed(override val cause: Throwable? = null) : InvitationError()
    class TitleEmpty : InvitationError()
    class DescriptionEmpty : InvitationError()
    class PartnerEmpty : InvitationError()
    class TemplateEmpty : InvitationError()
    class DateEmpty : InvitationError()
    class LocationEmpty : InvitationError()
    class VendorEmpty : InvitationError()
    class JoinWebsiteNotReady : InvitationError()
}
