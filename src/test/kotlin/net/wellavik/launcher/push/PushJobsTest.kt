package net.wellavik.launcher.push

import android.content.Intent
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
import net.wellavik.launcher.MainScreenHost.waitFor
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces.LoginJavascriptInterface
import net.wellavik.launcher.utils.MyFirebaseMessagingService
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer

/**
 * Pushes and the device's push token, from the app's start: pushes and new tokens reach the app's
 * messaging service as Firebase hands them on (the intents its service handles).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class PushJobsTest {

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
        PushTokenOnDevice.token = null
        Device.endProcess()
    }

    private fun messaging(intent: Intent) =
        Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get().handleIntent(intent)

    /** The device as the server keeps it, or null when it isn't registered. */
    private fun device(token: String): String? {
        val connection = Device.open(URL("https://api.stub.test:${server.port()}/core/v1/device?token=$token"))
        val auth = System.getProperty("kalues.apiAuthUser") + ":" + System.getProperty("kalues.apiAuthPwd")
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.toByteArray()))
        return if (connection.responseCode == 200) connection.inputStream.use { it.readBytes().decodeToString() } else null
    }

    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun `a new push token is registered with the server, and the user bound to it at log in and unbound at log out (L2)`() {
        val koin = startApp(server)
        signIn(koin)
        PushTokenOnDevice.token = "push-token-1"
        messaging(Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "push-token-1"))

        val registered = waitFor("the registered device") { device("push-token-1") }
        assertEquals(true, registered.contains("\"version\":\"8.17.2\""))
        assertEquals(true, registered.contains("\"androidId\":\"${Device.ANDROID_ID}\""))

        val activity = open()
        waitFor("the user bound to the device") { device("push-token-1")?.takeIf { it.contains("\"userId\":") } }
        val page = waitFor("the page's bridge") {
            webView(activity.window.decorView)?.let { shadowOf(it).getJavascriptInterface("androidAppUsersProxy") as? LoginJavascriptInterface }
        }
        page.isLogged("false")
        waitFor("the user unbound") { device("push-token-1")?.takeIf { !it.contains("\"userId\":") } }
    }
}
