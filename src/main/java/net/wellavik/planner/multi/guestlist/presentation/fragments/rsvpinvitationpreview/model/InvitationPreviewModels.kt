/*
 * Content and error types for the invitation preview, each with one case: a single content object
 * and a default error.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpinvitationpreview.model

import net.wellavik.libraries.base.classes.ErrorResponse

sealed class InvitationPreviewModels {
    /** The invitation went to the guests. */
    object PreviewContent : InvitationPreviewModels()
}

sealed class InvitationPreviewErrors : ErrorResponse() {
    class DefaultErrorResponse : InvitationPreviewErrors()
}
