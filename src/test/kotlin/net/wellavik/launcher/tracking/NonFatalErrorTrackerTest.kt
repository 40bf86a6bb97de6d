/*
 * Records two failed HTTP calls through NonFatalErrorTracker and reads back what reached
 * Robolectric's log under the FirebaseCrashlytics tag. The throwables' class names show how each
 * call was classified, and the first one's message shows the text the tracker builds from a call
 * summary.
 */
package net.wellavik.launcher.tracking

import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.tracking.nonfatalerrors.NonFatalErrorTracker
import net.wellavik.libraries.httpclient.client.HttpCallSummary
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class NonFatalErrorTrackerTest {

    @Test
    fun `a failed API call is recorded under its status type and a failed website call as a web request`() {
        // stubOf answers only getWebDomain. The www URL below is on this host and the api URL is
        // not.
        val urlProvider = stubOf<UrlProvider>(mapOf("getWebDomain" to "www.mainsite.example"))
        val tracker = NonFatalErrorTracker(urlProvider, stubOf())

        // Both calls fail with 404 GET and pass the same second argument. They differ only in host
        // and message.
        tracker.recordHttpError(HttpCallSummary(false, 404, "GET", "https://api.mainsite.example/v3/user", "gone"), "42")
        tracker.recordHttpError(HttpCallSummary(false, 404, "GET", "https://www.mainsite.example/app_menu.php", ""), "42")

        val recorded = ShadowLog.getLogsForTag("FirebaseCrashlytics").map { it.throwable }
        // The order follows the calls: the api call's type comes first, then the website call's.
        assertEquals(listOf("NonFatalErrorType5", "WebRequestException"), recorded.map { it.javaClass.simpleName })
        // The message strings together class, connectivity, URL and code, then the method and the
        // summary's message after desc.
        assertEquals(
            "Class: HttpClient, has internet: true, URL: https://api.mainsite.example/v3/user, errorCode: 404, desc: GET gone",
            recorded[0].message
        )
    }
}
