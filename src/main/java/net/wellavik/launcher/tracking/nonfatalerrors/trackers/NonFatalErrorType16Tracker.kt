package net.wellavik.launcher.tracking.nonfatalerrors.trackers

import com.google.firebase.crashlytics.FirebaseCrashlytics
import net.wellavik.launcher.tracking.nonfatalerrors.NonFatalErrorType16

/**
 * Manages sending non fatal errors to the firebase crashlytics.
 */
internal class NonFatalErrorType16Tracker {

    /**
     * Wraps message in a new NonFatalErrorType16 and records it with Crashlytics as non-fatal.
     */
    fun track(message: String) = FirebaseCrashlytics.getInstance().recordException(
        NonFatalErrorType16(message)
    )
}
