/*
 * Contract for holding the current User, setting a few of its fields, and resetting it.
 */
package net.wellavik.launcher.commons.legacycode.data.utils

import net.wellavik.launcher.commons.legacycode.api.models.User

@Suppress("TooManyFunctions")
interface UserDataStore {
    val user: User

    fun setUserAgent(userAgent: String)

    fun setDeviceToken(deviceToken: String?)

    fun setIdCustomUser(idCustomUser: String?)

    fun reset()
}
