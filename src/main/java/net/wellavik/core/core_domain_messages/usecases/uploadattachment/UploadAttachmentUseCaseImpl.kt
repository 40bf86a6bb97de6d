/*
 * Uploads a file through the attachment repository and turns each emitted progress result into a
 * Progression of the caller's class, with an ErrorResponse as the error. A stream error first
 * becomes a Failure item through UnexpectedErrorMapper. After that, the CustomError of every
 * Failure goes through mapError, while each Success has its result converted to type.
 */
package net.wellavik.core.core_domain_messages.usecases.uploadattachment

import io.reactivex.Observable
import java.io.File
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_messages.domain.repositories.AttachmentRepository
import net.wellavik.libraries.base.classes.BadRequest
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.ErrorResponse
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.Progression
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.libraries.base.interfaces.JsonConverter

class UploadAttachmentUseCaseImpl(
    private val attachmentRepository: AttachmentRepository
) : UploadAttachmentUseCase, JsonConverter {

    override fun <T : Any> uploadAttachment(
        attachmentId: Int,
        attachment: File,
        type: KClass<T>
    ): Observable<Result<Progression<T>, ErrorResponse>> =
        attachmentRepository.uploadAttachment(
            attachmentId,
            attachment
        )
            .onErrorReturn {
                // Turns an error signal into a final Failure(Unexpected) item, so subscribers get
                // it through map instead of onError; the stream ends after that item.
                UnexpectedErrorMapper.apply(it)
            }
            .map {
                when (it) {
                    is Failure -> {
                        Failure(it.error.mapError())
                    }
                    is Success -> {
                        // Conversion runs on each emission; progress updates that have no result
                        // yet carry null and skip conversion.
                        try {
                            Success(
                                Progression(
                                    it.value.percent,
                                    it.value.result?.convert(type)
                                )
                            )
                        } catch (e: Exception) {
                            // A conversion exception becomes an Unexpected failure item instead of
                            // ending the stream, and mapError then maps it to
                            // ErrorResponse.Unexpected.
                            Failure(Unexpected(cause = e).mapError())
                        }
                    }
                }
            }

    /**
     * Only BadRequest gets the upload-specific response; NoInternet keeps its own kind, and every
     * other error, Unexpected included, falls through to ErrorResponse.Unexpected.
     */
    private fun CustomError.mapError(): ErrorResponse =
        when (this) {
            is BadRequest -> UploadAttachmentErrorResponse.BadRequestResponse(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
