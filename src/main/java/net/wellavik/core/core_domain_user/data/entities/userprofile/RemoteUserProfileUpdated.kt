package net.wellavik.core.core_domain_user.data.entities.userprofile

/**
 * Answer of a profile update; updated is missing when the server changed nothing.
 */
class RemoteUserProfileUpdated(val updated: Boolean?)
