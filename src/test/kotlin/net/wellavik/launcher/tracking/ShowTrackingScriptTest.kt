/*
 * Builds an AnalyticsTracker on Robolectric's application with a main-looper Handler. It then
 * checks the JavaScript call the tracker writes for a shown element.
 */
package net.wellavik.launcher.tracking

import android.os.Handler
import android.os.Looper
import com.facebook.appevents.AppEventsLogger
import net.wellavik.launcher.tracking.deeplinktracker.DeepLinkTrackerImpl
import net.wellavik.launcher.tracking.model.TrackShowTracking
import net.wellavik.launcher.tracking.utils.AnalyticsTracker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShowTrackingScriptTest {

    @Test
    fun `a shown element's event is escaped for JavaScript and passes non-interaction before value`() {
        val context = RuntimeEnvironment.getApplication()
        val tracker = AnalyticsTracker(
            context, stubOf(), DeepLinkTrackerImpl(), AppEventsLogger.newLogger(context), stubOf(), stubOf(),
            Handler(Looper.getMainLooper()), stubOf(), stubOf(), stubOf(), stubOf()
        )

        // The label holds an apostrophe, which would close the single-quoted JavaScript string if
        // it were not escaped.
        val script = tracker.getShowTrackingScript(TrackShowTracking("Home", "a-show", "s-couple's card", 1, 0))

        // The Kotlin literal's double backslash is one backslash in the script, so the script
        // reads s-couple\'s card. The two numbers keep their order, 1 then 0.
        assertEquals("ga_trackEventAll('Home', 'a-show', 's-couple\\'s card', 1, 0);", script)
    }
}
