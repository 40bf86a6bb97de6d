/*
 * Persists session data in a private SharedPreferences file named "Session", with one key per
 * value. Long timestamps are read with a default of -1, and any negative result is turned into
 * null, so a key that is not there reads as null. Writes go through the androidx edit extension,
 * which applies them asynchronously by default. The install and update keys can be cleared
 * together, and doing so makes isFreshInstall return true again.
 */
package net.wellavik.libraries.lib_session.data.datasources

import android.content.Context
import androidx.core.content.edit

class SessionPreferences(
    context: Context,
) : SessionDataSource {

    /**
     * All methods of this instance share this file.
     */
    private val preferences =
        context.getSharedPreferences("Session", Context.MODE_PRIVATE)

    override fun getSessionCount(): Long {
        return preferences.getLong(SessionPreferences.SESSION_COUNT, 0L)
    }

    /**
     * Reads the stored count and writes count + 1, so with nothing stored the count goes from 0 to
     * 1.
     */
    override fun incrementSessionCount() {
        val current = getSessionCount()
        preferences.edit {
            putLong(SessionPreferences.SESSION_COUNT, current + 1)
        }
    }

    /**
     * A stored negative value also reads as null (for example -5 gives null), while 0 is kept.
     */
    override fun getLastAppOpened(): Long? {
        return preferences.getLong(
            SessionPreferences.LAST_APP_OPENED,
            -1L
        ).takeIf { it >= 0L }
    }

    override fun setLastAppOpened(timestamp: Long) {
        preferences.edit {
            putLong(SessionPreferences.LAST_APP_OPENED, timestamp)
        }
    }

    override fun getAppInstallTimestamp(): Long? {
        return preferences.getLong(SessionPreferences.APP_INSTALL_TIMESTAMP, -1L).takeIf { it >= 0L }
    }

    override fun setAppInstallTimestamp(timestamp: Long) {
        preferences.edit {
            putLong(SessionPreferences.APP_INSTALL_TIMESTAMP, timestamp)
        }
    }

    override fun setAppInstallVersion(currentVersion: String) {
        preferences.edit {
            putString(
                SessionPreferences.APP_INSTALL_VERSION,
                currentVersion
            )
        }
    }

    /**
     * Returns null when the key is not there.
     */
    override fun getAppInstallVersion(): String? {
        return preferences.getString(SessionPreferences.APP_INSTALL_VERSION, null)
    }

    override fun getAppUpdateTimestamp(): Long? {
        return preferences.getLong(SessionPreferences.APP_UPDATE_TIMESTAMP, -1L).takeIf { it >= 0L }
    }

    override fun setAppUpdateTimestamp(timestamp: Long) {
        preferences.edit {
            putLong(SessionPreferences.APP_UPDATE_TIMESTAMP, timestamp)
        }
    }

    /**
     * When no version is stored, null never equals a non-null currentVersion, so the first check
     * after install or reset returns true.
     */
    override fun isVersionChanged(currentVersion: String): Boolean {
        val lastVersion = preferences.getString(SessionPreferences.LAST_APP_VERSION, null)
        return lastVersion != currentVersion
    }

    override fun setLastAppVersion(currentVersion: String) {
        preferences.edit {
            putString(
                SessionPreferences.LAST_APP_VERSION,
                currentVersion
            )
        }
    }

    /**
     * This is true only when both install keys are absent; a version stored without a timestamp
     * makes it false.
     */
    override fun isFreshInstall(): Boolean {
        val isEmpty = !preferences.contains(SessionPreferences.APP_INSTALL_TIMESTAMP)
        val noAppVersionSet = !preferences.contains(SessionPreferences.APP_INSTALL_VERSION)
        return isEmpty && noAppVersionSet
    }

    override fun getFirstLoginTimestamp(): Long? {
        return preferences.getLong(
            SessionPreferences.FIRST_LOGIN_TIMESTAMP,
            -1L
        ).takeIf { it >= 0L }
    }

    override fun setFirstLoginTimestamp(timestamp: Long) {
        preferences.edit {
            putLong(SessionPreferences.FIRST_LOGIN_TIMESTAMP, timestamp)
        }
    }

    /**
     * All four removals happen in one edit and are applied together; the session count, last-open
     * and first-login keys stay.
     */
    override fun resetInstallAndUpdateData() {
        preferences.edit {
            remove(SessionPreferences.APP_INSTALL_TIMESTAMP)
            remove(SessionPreferences.APP_INSTALL_VERSION)
            remove(SessionPreferences.APP_UPDATE_TIMESTAMP)
            remove(SessionPreferences.LAST_APP_VERSION)
        }
    }

    /**
     * These key names are what is stored on disk, so renaming one leaves its existing value
     * unreachable.
     */
    companion object {
        private const val SESSION_COUNT = "sessionCount"
        private const val LAST_APP_OPENED = "lastAppOpened"
        private const val FIRST_LOGIN_TIMESTAMP = "firstLoginTimestamp"

        private const val APP_INSTALL_TIMESTAMP = "appInstallTimestamp"
        private const val APP_INSTALL_VERSION = "appInstallVersion"
        private const val APP_UPDATE_TIMESTAMP = "appUpdateTimestamp"
        private const val LAST_APP_VERSION = "lastAppVersion"
    }
}
