package net.wellavik.launcher.tracking.utils

/**
 * Its log override has an empty body; priority, tag, message and throwable are all dropped.
 */
class SilentLogTree: timber.log.Timber.Tree() {
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Discards all log output
    }
}
