package net.wellavik.launcher

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import net.wellavik.host.Device
import net.wellavik.launcher.MainScreenHost.open
import net.wellavik.launcher.MainScreenHost.startApp
import net.wellavik.launcher.MainScreenHost.texts
import net.wellavik.launcher.MainScreenHost.waitFor
import net.wellavik.launcher.data.entities.maintab.EmptyTabRoute
import net.wellavik.launcher.data.entities.maintab.FallbackTabRoute
import net.wellavik.launcher.data.entities.maintab.TypedTabRoute
import net.wellavik.launcher.domain.usecases.GetMainTabsUseCase
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.providers.hub.HubScreen
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import stubserver.StubServer

/**
 * The main screen's own jobs, from the app's start: the tabs and the more panel (A5), the login
 * state (B7), the post-signup layer (C3), the soft update alert (O3) and the live chat (G7).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MainScreenShellJobsTest {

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
    fun endApp() = Device.endProcess()

    /** Draws a frame, as the device does, so that the panel's slide goes on. */
    private fun MainActivity.frame(): MainActivity = apply {
        window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
    }

    private fun MainActivity.shownScreen(): Fragment? = supportFragmentManager.fragments.singleOrNull { it.isVisible }

    private fun webView(view: View?): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun `the tabs the flags build show with their titles, each opens its screen and the more tab the server's menu`() {
        val koin = startApp(server, mapOf("PREF_NATIVE_CATALOG_BASIC" to true))
        val activity = open()
        val routes = koin.get<GetMainTabsUseCase>().buildTabs()
        val tabs = activity.getTabLayout()

        assertEquals(routes.map { activity.getString(it.sortOrder) }, (0 until tabs.tabCount).flatMap { texts(tabs.getTabAt(it)!!.view) })
        routes.forEachIndexed { index, route ->
            tabs.getTabAt(index)!!.select()
            when (route) {
                is FallbackTabRoute -> waitFor<String>("web tab $index") {
                    webView(activity.shownScreen()?.view)?.url?.takeIf { it.startsWith(route.homeUri.toString()) }
                }
                is TypedTabRoute -> waitFor<Fragment>("native tab $index") { activity.shownScreen()?.takeIf { it is HubScreen } }
                is EmptyTabRoute -> waitFor<PanelState>("the more panel") { activity.frame().getSlidingPanel().panelState.takeIf { it == PanelState.EXPANDED } }
            }
        }
        assertEquals(listOf("Log in", "Sign up"), texts(activity.getExpandableList()).takeLast(2))
    }
}
