/*
 * Checks, through the notifications Koin module, that the helper shows at most one alert in a
 * container. A second showAlert made while the first alert is up returns null and adds nothing.
 */
package net.wellavik.notifications

import android.os.Looper
import android.widget.FrameLayout
import org.robolectric.RuntimeEnvironment
import net.wellavik.notifications.di.NotificationsKoinModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationHelperImplTest {

    private lateinit var helper: NotificationHelper

    @Before
    fun setUp() {
        // The helper comes from the module's own bindings, so the module's wiring is exercised
        // too. Koin is stopped after each test, because startKoin fails while another Koin
        // application is running.
        helper = startKoin { modules(NotificationsKoinModule.getModule()) }.koin.get()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun onlyOneAlertIsShownAtATime() {
        val container = FrameLayout(RuntimeEnvironment.getApplication())
        // Gives the container layout params, whose height the alert sets (see the last assertion).
        container.layoutParams = FrameLayout.LayoutParams(100, 100)

        val first = helper.showAlert(container, null, "New message", 50, "https://example.test/inbox", null, "lead", null)
        // Runs the work the first alert posted, so it is showing before the second call.
        shadowOf(Looper.getMainLooper()).idle()
        // Same arguments as the first call except the text.
        val second = helper.showAlert(container, null, "Another", 50, "https://example.test/inbox", null, "lead", null)

        assertNotNull(first)
        assertTrue(first!!.isVisible)
        assertNull(second)
        assertEquals(1, container.childCount)
        // The container takes the height of the alert it shows.
        assertEquals(first.heightDp, container.layoutParams.height)
    }
}
