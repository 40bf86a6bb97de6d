/*
 * Records app opens and first logins with wall-clock timestamps through a SessionDataSource and
 * passes reads straight through. Each recordAppOpen increments the session count and stamps the
 * last open. It then compares appVersion with the last stored version. Only when they differ does
 * it write install data (if none exists yet), an update timestamp and the new last version.
 */
package net.wellavik.libraries.lib_session.data.repositories

import net.wellavik.libraries.lib_session.data.datasources.SessionDataSource
import net.wellavik.libraries.lib_session.domain.repositories.SessionRepository

class SessionRepositoryImpl(
    private val appVersion: String,
    private val dataSource: SessionDataSource
) : SessionRepository {

    override fun recordAppOpen() {
        dataSource.incrementSessionCount()
        val currentTimestamp = System.currentTimeMillis()
        dataSource.setLastAppOpened(currentTimestamp)
        recordAppInstallAndUpdate(currentTimestamp)
    }

    override fun getSessionCount(): Long {
        return dataSource.getSessionCount()
    }

    override fun getLastAppOpened(): Long? {
        return dataSource.getLastAppOpened()
    }

    override fun getAppInstallTimestamp(): Long? {
        return dataSource.getAppInstallTimestamp()
    }

    override fun getAppInstallVersion(): String? {
        return dataSource.getAppInstallVersion()
    }

    override fun getAppUpdateTimestamp(): Long? {
        return dataSource.getAppUpdateTimestamp()
    }

    override fun resetInstallAndUpdateData() {
        dataSource.resetInstallAndUpdateData()
    }

    override fun getFirstLoginTimestamp(): Long? {
        return dataSource.getFirstLoginTimestamp()
    }

    override fun recordFirstLogin() {
        val timestamp = System.currentTimeMillis()
        dataSource.setFirstLoginTimestamp(timestamp)
    }

    private fun recordAppInstallAndUpdate(timestamp: Long) {
        val currentVersion = appVersion.takeIf {
            isVersionChanged()
        }

        if (currentVersion != null) {
            // On a first run both install keys are absent, so the install version and timestamp
            // get the same time as the update timestamp. On later version changes the existing
            // install data stays.
            dataSource
                .takeIf(SessionDataSource::isFreshInstall)
                ?.also { source ->
                    source.setAppInstallVersion(appVersion)
                    source.setAppInstallTimestamp(timestamp)
                }

            dataSource.setAppUpdateTimestamp(timestamp)
            // This is written last, so the next recordAppOpen with the same appVersion sees no
            // change and writes nothing here.
            dataSource.setLastAppVersion(currentVersion)
        }
    }

    fun isVersionChanged(): Boolean {
        return dataSource.isVersionChanged(appVersion)
    }
}
