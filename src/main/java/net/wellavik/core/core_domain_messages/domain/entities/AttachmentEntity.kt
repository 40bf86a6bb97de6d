package net.wellavik.core.core_domain_messages.domain.entities

/**
 * A file kept by the server for a conversation; a message sends it by its id.
 */
class AttachmentEntity(val id: String, val title: String, val url: String)
