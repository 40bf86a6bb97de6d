/*
 * Declares the storage operations for the session count, the last-open and first-login timestamps,
 * and the install, update and last-version data. The nullable getters let an implementation report
 * a value that is not there.
 */
package net.wellavik.libraries.lib_session.data.datasources

interface SessionDataSource {
    fun getSessionCount(): Long
    fun incrementSessionCount()

    fun getLastAppOpened(): Long?
    fun setLastAppOpened(timestamp: Long)

    fun getAppInstallTimestamp(): Long?
    fun setAppInstallTimestamp(timestamp: Long)
    fun setAppInstallVersion(currentVersion: String)
    fun getAppInstallVersion(): String?

    fun setAppUpdateTimestamp(timestamp: Long)
    fun getAppUpdateTimestamp(): Long?
    fun isVersionChanged(currentVersion: String): Boolean
    fun setLastAppVersion(currentVersion: String)

    fun isFreshInstall(): Boolean
    fun getFirstLoginTimestamp(): Long?
    fun setFirstLoginTimestamp(timestamp: Long)

    /**
     * Removes the install, update and last-version keys.
     */
    fun resetInstallAndUpdateData()
}
