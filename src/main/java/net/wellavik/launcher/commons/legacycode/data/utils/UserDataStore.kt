package net.wellavik.launcher.commons.legacycode.data.utils

import net.wellavik.launcher.commons.legacycode.api.models.User

/**
 * reset() may replace the user object, so read user again after calling it.
 */
@Suppress("TooManyFunctions")
interface UserDataStore {
    val user: User

    fun setUserAgent2(userAgent: String)

    fun setDeviceToken2(deviceToken: String?)

    fun setIdCustomUser2(idCustomUser: String?)

    fun reset()
}
