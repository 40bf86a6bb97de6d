/*
 * Uploads a file to a conversation as a multipart request, and reports progress through the same
 * emitter that later carries the server's answer. uploadAttachment checks connectivity first, then
 * wraps the file in a ProgressBody that holds the Observable's emitter. While the HTTP call writes
 * the body, ProgressBody emits values below 100. When the blocking execute returns, the method
 * emits the final Success or Failure and completes the stream.
 */
package net.wellavik.core.core_domain_messages.data.datasources

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import java.io.File
import net.wellavik.core.core_domain_messages.data.services.InboxApi
import net.wellavik.core.core_domain_messages.domain.entities.AttachmentEntity
import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NoInternet
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Progression
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.extensions.toCustomError
import net.wellavik.libraries.base.interfaces.FileMimeTypes.FileType
import net.wellavik.libraries.base.interfaces.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpClient
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink

class RemoteAttachmentDataSourceImpl(
    private val httpClient: HttpClient,
    private val inboxUrl: String,
    private val networkManager: NetworkManager
) : RemoteAttachmentDataSource {

    /**
     * The file goes as the "file" part, typed by its extension. Progress items come while its
     * bytes are written (less than 100), then the answer: 100 with the stored attachment, or a
     * failure. An error thrown by the call ends the stream with that error.
     */
    override fun uploadAttachment(conversationId: Int, file: File): Observable<Result<Progression<AttachmentEntity>, CustomError>> =
        if (!networkManager.isConnected()) {
            // With no connection, one Failure is emitted and the stream completes; no request is
            // built.
            Observable.just(Failure(NoInternet()))
        } else {
            Observable.create { emitter ->
                val type = FileType.values().firstOrNull { it.name.equals(file.extension, true) }?.mimeType ?: "application/octet-stream"
                val part = MultipartBody.Part.createFormData("file", file.name, ProgressBody(file, type.toMediaType(), emitter))
                // execute blocks until the answer arrives, and the body is written during that
                // call, so every progress item comes before the final result.
                val response = httpClient.create(InboxApi::class.java, inboxUrl).uploadAttachment(conversationId, part).execute()
                emitter.onNext(
                    if (response.isSuccessful) {
                        // A successful status whose body or response field is null is reported as
                        // NotFound.
                        response.body()?.response?.let { Success(Progression(100, it)) } ?: Failure(NotFound())
                    } else {
                        // A failed status is mapped by toCustomError, and the error body text
                        // becomes the message of the cause.
                        Failure(response.code().toCustomError(Throwable(response.errorBody()?.string())))
                    }
                )
                emitter.onComplete()
            }
        }

    /**
     * A request body that streams the file in chunks and reports, through the upload's emitter,
     * how many bytes have been written so far.
     */
    private class ProgressBody(
        private val file: File,
        private val type: MediaType,
        private val emitter: ObservableEmitter<Result<Progression<AttachmentEntity>, CustomError>>
    ) : RequestBody() {
        override fun contentType() = type

        override fun contentLength() = file.length()

        override fun writeTo(sink: BufferedSink) {
            // coerceAtLeast(1) keeps an empty file from causing a division by zero in the progress
            // formula.
            val total = file.length().coerceAtLeast(1)
            var sent = 0L
            val buffer = ByteArray(8192)
            file.inputStream().use { input ->
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    sink.write(buffer, 0, read)
                    sent += read
                    // Progress is scaled to 99, so the value 100 is left for the final item. For
                    // example, 4096 of 8192 bytes gives 4096 * 99 / 8192 = 49.
                    emitter.onNext(Success(Progression((sent * 99 / total).toInt(), null)))
                }
            }
        }
    }
}
