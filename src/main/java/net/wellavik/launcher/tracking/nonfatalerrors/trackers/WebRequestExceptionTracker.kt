package net.wellavik.launcher.tracking.nonfatalerrors.trackers

import com.google.firebase.crashlytics.FirebaseCrashlytics
import net.wellavik.launcher.tracking.nonfatalerrors.WebRequestException

/**
 * Manages sending non fatal errors to the firebase crashlytics.
 */
internal class WebRequestExceptionTracker {

    /**
     * Wraps message in a new WebRequestException and records it with Crashlytics as non-fatal.
     */
    fun track(message: String) = FirebaseCrashlytics.getInstance().recordException(
        WebRequestException(message)
    )
}
