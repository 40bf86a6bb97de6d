package net.wellavik.core.core_domain_messages.domain.repositories

import io.reactivex.Observable
import java.io.File
import net.wellavik.core.core_domain_messages.domain.entities.AttachmentEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Progression
import net.wellavik.libraries.base.classes.Result

interface AttachmentRepository {
    /**
     * Uploads attachment for the conversation attachmentId: progress items while it is sent, the
     * last one (100) with the stored attachment.
     */
    fun uploadAttachment(attachmentId: Int, attachment: File): Observable<Result<Progression<AttachmentEntity>, CustomError>>
}
