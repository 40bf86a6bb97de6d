package net.wellavik.libraries.lib_session.domain.repositories

/**
 * App sessions and install, update and first-login times. Timestamps are epoch milliseconds and
 * null while never recorded.
 */
interface SessionRepository {
    /**
     * Counts a new session and records when it opened, and the install or update it follows.
     */
    fun recordAppOpen()

    fun getSessionCount(): Long

    fun getLastAppOpened(): Long?

    fun getAppInstallTimestamp(): Long?

    fun getAppInstallVersion(): String?

    fun getAppUpdateTimestamp(): Long?

    fun getFirstLoginTimestamp(): Long?

    fun recordFirstLogin()

    /**
     * Forgets install and update data, so the next open is taken as a fresh install.
     */
    fun resetInstallAndUpdateData()
}
