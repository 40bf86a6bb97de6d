package net.wellavik.launcher.tracking.utils

/**
 * Its m override has an empty body; priority, tag, message and throwable are all dropped.
 */
class SilentLogTree: timber.log.a.b() {
    override fun m(priority: Int, tag: String?, message: String, t: Throwable?) {
        // Discards all log output
    }
}
