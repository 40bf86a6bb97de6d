package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.common

/**
 * The address of an uploaded file.
 */
class RemoteUrlEntity(val url: String)
