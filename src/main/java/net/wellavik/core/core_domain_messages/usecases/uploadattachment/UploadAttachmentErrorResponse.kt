package net.wellavik.core.core_domain_messages.usecases.uploadattachment

import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.ErrorResponse

sealed class UploadAttachmentErrorResponse : ErrorResponse() {
    /** The server refused the file (its type or size). */
    class BadRequestResponse(override val cause: BadRequest) : UploadAttachmentErrorResponse()
}
