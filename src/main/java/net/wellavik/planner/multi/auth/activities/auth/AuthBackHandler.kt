package net.wellavik.planner.multi.auth.activities.auth

/**
 * Interface for fragments that want to intercept the Activity's onBackPressed.
 */
interface AuthBackHandler {
    /**
     * Return true if consumed; the activity then skips its default back handling.
     */
    fun handleBackPress(): Boolean
}
