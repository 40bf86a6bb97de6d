/*
 * Declares the remote upload of a file to a conversation, as an Observable of Result items that
 * each carry a Progression of the stored AttachmentEntity.
 */
package net.wellavik.core.core_domain_messages.data.datasources

import io.reactivex.Observable
import java.io.File
import net.wellavik.core.core_domain_messages.domain.entities.AttachmentEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Progression
import net.wellavik.libraries.base.classes.Result

interface RemoteAttachmentDataSource {
    fun uploadAttachment(conversationId: Int, file: File): Observable<Result<Progression<AttachmentEntity>, CustomError>>
}
