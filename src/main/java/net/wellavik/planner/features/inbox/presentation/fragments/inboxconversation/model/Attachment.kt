package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model

import java.io.File
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.adapter.AttachmentAdapter

/**
 * A file being attached to the next message: progress 0 to 100, failed when its upload failed;
 * the server's id once uploaded.
 */
class Attachment(val file: File) {
    var progress: Float = 0f
    var failed: Boolean = false
    var attachmentId: String? = null

    fun toUiModel() = AttachmentAdapter.Item(file.absolutePath.hashCode().toLong(), file.name, progress.toInt(), failed)
}
