/*
 * Forwards attachment uploads to the remote data source unchanged. attachmentId is passed as the
 * conversation id the upload is sent for.
 */
package net.wellavik.core.core_domain_messages.data.repositories

import java.io.File
import net.wellavik.core.core_domain_messages.data.datasources.RemoteAttachmentDataSource
import net.wellavik.core.core_domain_messages.domain.repositories.AttachmentRepository

class AttachmentRepositoryImpl(private val remoteDataSource: RemoteAttachmentDataSource) : AttachmentRepository {

    override fun uploadAttachment(attachmentId: Int, attachment: File) = remoteDataSource.uploadAttachment(attachmentId, attachment)
}
