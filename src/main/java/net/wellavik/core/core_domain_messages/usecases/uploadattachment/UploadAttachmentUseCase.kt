package net.wellavik.core.core_domain_messages.usecases.uploadattachment

import io.reactivex.Observable
import java.io.File
import kotlin.reflect.KClass
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Progression
import net.wellavik.libraries.base.classes.Result

interface UploadAttachmentUseCase {
    /** The stored attachment comes with the last progress item, converted into type. */
    fun <T : Any> uploadAttachment(attachmentId: Int, attachment: File, type: KClass<T>): Observable<Result<Progression<T>, ErrorResponse>>
}
