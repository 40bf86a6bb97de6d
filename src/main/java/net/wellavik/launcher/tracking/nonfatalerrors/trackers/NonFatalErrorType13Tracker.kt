package net.wellavik.launcher.tracking.nonfatalerrors.trackers

import com.google.firebase.crashlytics.FirebaseCrashlytics
import net.wellavik.launcher.tracking.nonfatalerrors.NonFatalErrorType13

/**
 * Manages sending non fatal errors to the firebase crashlytics.
 */
internal class NonFatalErrorType13Tracker {

    /**
     * Wraps message in a new NonFatalErrorType13 and records it with Crashlytics as non-fatal.
     */
    fun track(message: String) = FirebaseCrashlytics.getInstance().recordException(
        NonFatalErrorType13(message)
    )
}
