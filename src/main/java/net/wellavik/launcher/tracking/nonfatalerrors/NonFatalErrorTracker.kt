/*
 * Each failure builds one message, tags crash reporting with the user id, and is then recorded by
 * exactly one tracker. The host is compared first, so a website call never reaches the status
 * mapping. For other calls, the code's position in httpErrorTypes picks the tracker class, and
 * each class is its own non-fatal kind.
 */
package net.wellavik.launcher.tracking.nonfatalerrors

import com.google.firebase.crashlytics.FirebaseCrashlytics
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.tracking.nonfatalerrors.trackers.NonFatalErrorType10Tracker
import net.wellavik.launcher.tracking.nonfatalerrors.trackers.NonFatalErrorType11Tracker
import net.wellavik.launcher.tracking.nonfatalerrors.trackers.NonFatalErrorType12Tracker
import net.wellavik.launcher.tracking.nonfatalerrors.trackers.NonFatalErrorType13Tracker
import net.wellavik.launcher.tracking.nonfatalerrors.trackers.NonFatalErrorType14Tracker
import net.wellavik.launcher.tracking.nonfatalerrors.trackers.NonFatalErrorType15Tracker
import net.wellavik.launcher.tracking.nonfatalerrors.trackers.NonFatalErrorType16Tracker
import net.wellavik.launcher.tracking.nonfatalerrors.trackers.NonFatalErrorType17Tracker
import net.wellavik.launcher.tracking.nonfatalerrors.trackers.NonFatalErrorType18Tracker
import net.wellavik.launcher.tracking.nonfatalerrors.trackers.NonFatalErrorType1Tracker
import net.wellavik.launcher.tracking.nonfatalerrors.trackers.NonFatalErrorType2Tracker
import net.wellavik.launcher.tracking.nonfatalerrors.trackers.NonFatalErrorType3Tracker
import net.wellavik.launcher.tracking.nonfatalerrors.trackers.NonFatalErrorType4Tracker
import net.wellavik.launcher.tracking.nonfatalerrors.trackers.NonFatalErrorType5Tracker
import net.wellavik.launcher.tracking.nonfatalerrors.trackers.NonFatalErrorType6Tracker
import net.wellavik.launcher.tracking.nonfatalerrors.trackers.NonFatalErrorType7Tracker
import net.wellavik.launcher.tracking.nonfatalerrors.trackers.NonFatalErrorType8Tracker
import net.wellavik.launcher.tracking.nonfatalerrors.trackers.NonFatalErrorType9Tracker
import net.wellavik.launcher.tracking.nonfatalerrors.trackers.WebRequestExceptionTracker
import net.wellavik.launcher.tracking.utils.ErrorMessageFormatter
import net.wellavik.libraries.httpclient.client.HttpCallSummary
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Records failed HTTP calls in crash reporting. A call to the website (the web domain) is a
 * WebRequestException; any other call is a NonFatalErrorTypeN chosen by its status code, so the
 * reports are grouped by status: 1 no response (code 0), 2 to 17 the codes of [httpErrorTypes],
 * 18 any other code.
 */
class NonFatalErrorTracker(
    private val urlProvider: UrlProvider,
    featureFlags: FeatureFlags
) : NonFatalErrors {

    override fun recordHttpError(httpCallSummary: HttpCallSummary, userId: String) {
        // The first argument is true only when a response came back, that is, when the code is not
        // 0.
        val message = ErrorMessageFormatter().formatHttpError(
            httpCallSummary.code != 0,
            "HttpClient",
            httpCallSummary.url,
            httpCallSummary.code,
            "${httpCallSummary.method} ${httpCallSummary.message}"
        )
        // The user id is set before the record is made, so the record carries it.
        FirebaseCrashlytics.getInstance().setUserId(userId)

        // The host must equal webDomain exactly, so a subdomain does not match. A URL that cannot
        // be parsed gives a null host and falls through to the status mapping.
        if (httpCallSummary.url.toHttpUrlOrNull()?.host == urlProvider.webDomain) {
            WebRequestExceptionTracker().track(message)
            return
        }
        // indexOf gives -1 for an unlisted code, so -1 + 1 = 0 falls to else and type 18. Code 0
        // is at index 0, giving type 1. Code 404 is at index 4, giving type 5. Code 418 is not
        // listed, giving type 18.
        when (httpErrorTypes.indexOf(httpCallSummary.code) + 1) {
            1 -> NonFatalErrorType1Tracker().track(message)
            2 -> NonFatalErrorType2Tracker().track(message)
            3 -> NonFatalErrorType3Tracker().track(message)
            4 -> NonFatalErrorType4Tracker().track(message)
            5 -> NonFatalErrorType5Tracker().track(message)
            6 -> NonFatalErrorType6Tracker().track(message)
            7 -> NonFatalErrorType7Tracker().track(message)
            8 -> NonFatalErrorType8Tracker().track(message)
            9 -> NonFatalErrorType9Tracker().track(message)
            10 -> NonFatalErrorType10Tracker().track(message)
            11 -> NonFatalErrorType11Tracker().track(message)
            12 -> NonFatalErrorType12Tracker().track(message)
            13 -> NonFatalErrorType13Tracker().track(message)
            14 -> NonFatalErrorType14Tracker().track(message)
            15 -> NonFatalErrorType15Tracker().track(message)
            16 -> NonFatalErrorType16Tracker().track(message)
            17 -> NonFatalErrorType17Tracker().track(message)
            else -> NonFatalErrorType18Tracker().track(message)
        }
    }

    /**
     * The trackers follow this list's order, so inserting or removing a code shifts the type of
     * every later code.
     */
    private companion object {
        /**
         * The status codes of NonFatalErrorType1 to NonFatalErrorType17, in order.
         */
        val httpErrorTypes = listOf(0, 400, 401, 403, 404, 405, 408, 409, 410, 413, 415, 422, 429, 500, 502, 503, 504)
    }
}
