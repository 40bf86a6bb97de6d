/*
 * Drives the launcher end to end under Robolectric against one stub server shared by the whole
 * class. Each test starts the app and signs in, then either feeds Firebase-style intents into the
 * messaging service or calls the page's JavaScript bridge. It then polls with waitFor until the
 * effect shows in the server's device record, the shadow notification manager, broadcast intents,
 * started activities or the view tree. The server is started once before all tests and stopped
 * after all of them, while the stored push token and the app process are reset after each test, so
 * tests don't see each other's state.
 */
package net.wellavik.launcher.push

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import java.net.URL
import java.util.Base64
import net.wellavik.host.Device
import net.wellavik.host.PushTokenOnDevice
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.MainScreenHost.open
import net.wellavik.launcher.MainScreenHost.signIn
import net.wellavik.launcher.MainScreenHost.startApp
import net.wellavik.launcher.MainScreenHost.viewWithText
import net.wellavik.launcher.MainScreenHost.waitFor
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.WebViewJavascriptProxy
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces.LoginJavascriptInterface
import net.wellavik.launcher.utils.MyFirebaseMessagingService
import net.wellavik.notifications.NotificationBanner
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import mx.com.wellavik.launcher.R
import stubserver.StubServer

/**
 * Pushes and the device's push token, from the app's start: pushes and new tokens reach the app's
 * messaging service as Firebase hands them on (the intents its service handles).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PushJobsTest {

    /**
     * Holds the server for the whole class, so every test builds its URLs from the same port.
     */
    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = Device.startServer()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    @After
    fun endApp() {
        // Cleared before the process ends, so the next test doesn't begin with this test's push
        // token already on the device.
        PushTokenOnDevice.token = null
        Device.endProcess()
    }

    /**
     * Builds the RECEIVE intent a data message arrives in, with each pair as a string extra; for
     * example, push("SP" to "true") gives one extra SP with value "true".
     */
    private fun push(vararg data: Pair<String, String>) =
        messaging(Intent("com.google.android.c2dm.intent.RECEIVE").apply { data.forEach { (key, value) -> putExtra(key, value) } })

    /**
     * A fresh service instance for every intent; handleIntent is the service's own dispatch, which
     * sends RECEIVE to message handling and NEW_TOKEN to token handling without any real
     * connection.
     */
    private fun messaging(intent: Intent) =
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().handleIntent(intent)

    /** The device as the server keeps it, or null when it isn't registered. */
    private fun device(token: String): String? {
        val connection = Device.open(URL("https://api.stub.test:${server.port()}/core/v1/device?token=$token"))
        // HTTP Basic credentials in user:password form, read from system properties, then
        // Base64-encoded for the Authorization header.
        val auth = System.getProperty("kalues.apiAuthUser") + ":" + System.getProperty("kalues.apiAuthPwd")
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.toByteArray()))
        // Any status but 200, such as before the device is registered, gives null, which the
        // waitFor callers use to mean "not yet".
        return if (connection.responseCode == 200) connection.inputStream.use { it.readBytes().decodeToString() } else null
    }

    /** The bridge of the page the main screen shows. */
    private inline fun <reified T> MainActivity.page(): T = waitFor("the page's bridge") {
        webView(window.decorView)?.let { shadowOf(it).getJavascriptInterface("androidAppUsersProxy") as? T }
    }

    /**
     * Depth-first search through the view tree, returning the first WebView found in child order,
     * or null when the tree has none.
     */
    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun `a new push token is registered with the server, and the user bound to it at log in and unbound at log out (L2)`() {
        val koin = startApp(server)
        signIn(koin, remembered = false)
        // The stored token and the NEW_TOKEN extra carry the same value, so the server lookup by
        // push-token-1 finds the device whichever one the app reads.
        PushTokenOnDevice.token = "push-token-1"
        messaging(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "push-token-1"))

        val registered = waitFor("the registered device") { device("push-token-1") }
        assertEquals(true, registered.contains("\"version\":\"8.17.2\""))
        assertEquals(true, registered.contains("\"androidId\":\"${Device.ANDROID_ID}\""))

        val activity = open()
        // Opening the main screen must bind the signed-in user, seen as a userId field appearing
        // in the device record.
        waitFor("the user bound to the device") { device("push-token-1")?.takeIf { it.contains("\"userId\":") } }
        // The page reporting "false" through the login bridge must unbind the user, so the test
        // waits for userId to leave the record.
        activity.page<LoginJavascriptInterface>().isLogged("false")
        waitFor("the user unbound") { device("push-token-1")?.takeIf { !it.contains("\"userId\":") } }
    }

    /** The device's home app, which takes badge counts (ShortcutBadger's default broadcast). */
    private fun launcherTakingBadges() {
        // Adds a home activity and a receiver that takes BADGE_COUNT_UPDATE to the shadow package
        // manager; the badge assertions in the tests that call this rely on such a home app being
        // found.
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        val home = ComponentName("org.home.launcher", "org.home.launcher.Home")
        val badges = ComponentName(home.packageName, "org.home.launcher.Badges")
        packages.addActivityIfNotPresent(home)
        packages.addReceiverIfNotPresent(badges)
        packages.addIntentFilterForActivity(home, IntentFilter(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_HOME); addCategory(Intent.CATEGORY_DEFAULT)
        })
        packages.addIntentFilterForReceiver(badges, IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"))
    }

    @Test
    fun `a push in the background shows its notification that opens the main screen at its URL, key I sets the badge, uninstall tracking is dropped and a heartbeat reaches the server (L1)`() {
        val koin = startApp(server)
        signIn(koin, remembered = false)
        launcherTakingBadges()
        PushTokenOnDevice.token = "push-token-2"
        messaging(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "push-token-2"))
        waitFor("the registered device") { device("push-token-2") }
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        val url = koin.get<UrlProvider>().webUrl + "/wedding-ideas"

        // U is the URL the notification must open, and A an image on the stub server, which the
        // getLargeIcon check shows becomes the notification's large icon.
        push("title" to "Anna replied", "message" to "See you Saturday", "U" to url,
            "A" to "https://www.stub.test:${server.port()}/countdown/12.png")
        val shown = waitFor("the notification") { notifications.allNotifications.singleOrNull() }
        assertEquals("Anna replied", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("See you Saturday", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertNotNull(shown.getLargeIcon())
        // The PendingIntent's saved intent is what a tap would start: the main screen, with the
        // push's U in the URL extra.
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component?.className)
        assertEquals(url, opens.getStringExtra("URL"))

        push("af-uinstall-tracking" to "true", "title" to "Tracking", "message" to "-")
        push("I" to "7", "U" to url, "Badge" to "3", "message" to "Three new")
        val badge = waitFor("the badge") {
            // lastOrNull keeps only the newest badge broadcast, so earlier broadcasts can't
            // satisfy the check.
            shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.lastOrNull { it.hasExtra("badge_count") }
        }
        assertEquals(3, badge.getIntExtra("badge_count", 0))
        waitFor("the key I push's notification") { notifications.allNotifications.takeIf { it.size == 2 } }

        // An SP push must raise the server's heartbeat count to 1 and add no notification.
        push("SP" to "true")
        waitFor("the heartbeat") { device("push-token-2")?.takeIf { it.contains("\"heartbeats\":1") } }
        // Titles are sorted with null read as the empty string, so null always comes first and the
        // list order is fixed.
        assertEquals(listOf(null, "Anna replied"), notifications.allNotifications.map { it.extras.getString(Notification.EXTRA_TITLE) }.sortedBy { it.orEmpty() })
    }

    @Test
    fun `a picture the page downloads shows the download complete notification that opens the saved file (K3)`() {
        signIn(startApp(server))
        val activity = open()
        // Granted before the download, so the picture is saved at once without a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val picture = "https://www.stub.test:${server.port()}/countdown/40.png"
        // The bridge takes the picture's URL Base64-encoded, plus a name.
        activity.page<WebViewJavascriptProxy>().downloadImage(Base64.getEncoder().encodeToString(picture.toByteArray()), "countdown")

        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        val shown = waitFor("the download's notification") { notifications.allNotifications.singleOrNull() }
        assertEquals("Your countdown was saved in Downloads", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW, opens.action)
        assertEquals("40.png", opens.data?.lastPathSegment)
        // handed to the viewer through the app's FileProvider, with read access
        assertEquals("content", opens.data?.scheme)
        // The viewer may only read the file if the intent carries the read grant flag.
        assertTrue(opens.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reading the URI back through the content resolver proves the saved file exists and isn't
        // empty.
        assertEquals(true, activity.contentResolver.openInputStream(opens.data!!)!!.use { it.readBytes().isNotEmpty() })
    }

    @Test
    fun `a picture the page downloads without the storage permission is saved once it is granted, with the same notification (K3)`() {
        signIn(startApp(server))
        val activity = open()
        val picture = "https://www.stub.test:${server.port()}/countdown/41.png"
        activity.page<WebViewJavascriptProxy>().downloadImage(Base64.getEncoder().encodeToString(picture.toByteArray()), "countdown")
        // Without the permission the download must ask for it with request code 5; the test
        // answers with the same code, which is what lets the held download go on.
        waitFor("the storage permission asked") { shadowOf(activity).lastRequestedPermission?.takeIf { it.requestCode == 5 } }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.onRequestPermissionsResult(5, arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        val notifications = shadowOf(activity.getSystemService(NotificationManager::class.java))
        val shown = waitFor("the download's notification") { notifications.allNotifications.singleOrNull() }
        assertEquals("Your countdown was saved in Downloads", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // The granted-later path also shows the download-complete toast.
        assertEquals(activity.getString(R.string.download_completed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `a picture the page shares is saved and handed on to another app (K3)`() {
        signIn(startApp(server))
        val activity = open()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val picture = "https://www.stub.test:${server.port()}/countdown/42.png"
        activity.page<WebViewJavascriptProxy>().shareInstagram(Base64.getEncoder().encodeToString(picture.toByteArray()), "countdown")

        // nextStartedActivity removes each intent it returns, so the sequence drains started
        // activities up to the chooser; when none are left it returns null, the sequence ends,
        // firstOrNull gives null and waitFor polls again.
        val chooser = waitFor("the share") { generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER } }
        // The chooser wraps the real SEND intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("image/png", send.type)
        // The shared image is read back through its EXTRA_STREAM URI, proving the picture was
        // saved before it was handed on.
        val image = activity.contentResolver.openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM)!!)!!.use { it.readBytes() }
        assertEquals(true, image.isNotEmpty())
    }

    @Test
    fun `with the main screen in front a push shows no notification, and one with key I only sets the badge (L1)`() {
        val koin = startApp(server)
        signIn(koin)
        launcherTakingBadges()
        // With the main screen in front, pushes must not reach the notification tray.
        open()
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        val url = koin.get<UrlProvider>().webUrl + "/wedding-ideas"

        push("title" to "Anna replied", "message" to "See you Saturday", "U" to url)
        push("I" to "7", "U" to url, "Badge" to "4", "message" to "Four new")
        val badge = waitFor("the badge") {
            shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.lastOrNull { it.hasExtra("badge_count") }
        }
        assertEquals(4, badge.getIntExtra("badge_count", 0))
        assertEquals(0, notifications.allNotifications.size)
    }

    @Test
    fun `a page's snack bar shows as the in-app banner, which goes away by itself (L3)`() {
        signIn(startApp(server))
        val activity = open()
        activity.page<WebViewJavascriptProxy>().showSnackBar("Saved", "Your guest list is up to date")

        val banner = waitFor("the banner") {
            // The banner shows title and text joined by a newline in one view; isShown requires it
            // to be visible, not just attached.
            activity.window.decorView.viewWithText("Saved\nYour guest list is up to date")?.takeIf { it.isShown }
        }
        // Walks up the parents to prove the text sits inside a NotificationBanner.
        assertEquals(true, generateSequence(banner.parent) { it.parent }.any { it is NotificationBanner })
        // takeIf turns false into null, so waitFor keeps polling until the banner text is gone
        // from the tree, with nothing in the test dismissing it.
        waitFor("the banner gone") { (activity.window.decorView.viewWithText("Saved\nYour guest list is up to date") == null).takeIf { it } }
    }
}
