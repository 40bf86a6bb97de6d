/*
 * Checks Play Services availability and processes a received push token with a DataService.
 */
package net.wellavik.launcher.commons.utils

import net.wellavik.launcher.commons.legacycode.api.DataService

interface PushTokenHandler {

    fun isPlayServicesAvailable(): Boolean

    fun handleToken(token: String, dataService: DataService)
}
