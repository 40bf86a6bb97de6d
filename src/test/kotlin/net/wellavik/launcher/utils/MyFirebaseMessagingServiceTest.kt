package net.wellavik.launcher.utils

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import java.lang.reflect.Proxy
import net.wellavik.launcher.presentation.screens.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * L1: a data push is dropped, resolved through the web utils, or shown as a notification that
 * opens the main screen on its "U" url.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MyFirebaseMessagingServiceTest {

    private val resolvedUrls = mutableListOf<String?>()

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun service(): MyFirebaseMessagingService =
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()

    private fun push(vararg data: Pair<String, String>) =
        RemoteMessage(Bundle().apply { data.forEach { (key, value) -> putString(key, value) } })

    private fun notifications() =
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .allNotifications

    @Test
    fun uninstallTrackingPushIsDroppedEvenInBackground() {
        service().onMessageReceived(push("af-uinstall-tracking" to "true", "title" to "T", "message" to "M", "U" to "/tools"))

        assertTrue(notifications().isEmpty())
    }

    @Test
    fun pushWithKeyIResolvesItsUrlAndShowsNothingInForeground() {
        // Only the one member the service calls answers; the others are not used here.
        val webUtils = Proxy.newProxyInstance(WebUtils::class.java.classLoader, arrayOf(WebUtils::class.java)) { _, method, args ->
            if (method.name == "getLocalizedString") resolvedUrls.add(args[1] as String?)
            null
        } as WebUtils
        startKoin { modules(module { single { webUtils } }) }
        val service = service()
        service.onForegroundStart()

        service.onMessageReceived(push("I" to "42", "U" to "/tools/checklist", "message" to "A task is due"))

        assertEquals(listOf<String?>("/tools/checklist"), resolvedUrls)
        assertTrue(notifications().isEmpty())
    }

    @Test
    fun plainPushInBackgroundOpensTheMainScreenWithItsUrl() {
        service().onMessageReceived(push("title" to "New message", "message" to "Ana wrote to you", "U" to "/inbox"))

        val notification = notifications().single()
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        assertEquals("/inbox", intent.getStringExtra("URL"))
    }
}
