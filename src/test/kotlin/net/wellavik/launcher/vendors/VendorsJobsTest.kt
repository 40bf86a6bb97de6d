package net.wellavik.launcher.vendors

import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import androidx.fragment.app.Fragment
import net.wellavik.host.Device
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.MainScreenHost.open
import net.wellavik.launcher.MainScreenHost.signIn
import net.wellavik.launcher.MainScreenHost.startApp
import net.wellavik.launcher.MainScreenHost.texts
import net.wellavik.launcher.MainScreenHost.viewWithText
import net.wellavik.launcher.MainScreenHost.waitFor
import net.wellavik.launcher.data.entities.maintab.TypedTabRoute
import net.wellavik.launcher.domain.usecases.GetMainTabsUseCase
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.providers.hub.HubScreen
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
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

/** The vendors' jobs (H1-H8), from the app's start with the native vendors tab, a planner signed in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class VendorsJobsTest {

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

    /** The main screen with the vendors tab selected; its hub. */
    private fun vendorsTab(): Pair<MainActivity, HubScreen> {
        val koin = startApp(server, mapOf("PREF_NATIVE_CATALOG_BASIC" to true))
        signIn(koin)
        val activity = open()
        activity.getTabLayout().getTabAt(koin.get<GetMainTabsUseCase>().buildTabs().indexOfFirst { it is TypedTabRoute })!!.select()
        return activity to waitFor("the hub") { activity.shown() as? HubScreen }
    }

    private fun MainActivity.shown(): Fragment? = supportFragmentManager.fragments.singleOrNull { it.isVisible }

    private inline fun <reified T : View> find(view: View?): T? = views(view).filterIsInstance<T>().firstOrNull()

    private fun views(view: View?): Sequence<View> = when (view) {
        null -> emptySequence()
        is ViewGroup -> sequenceOf(view) + (0 until view.childCount).asSequence().flatMap { views(view.getChildAt(it)) }
        else -> sequenceOf(view)
    }

    @Test
    fun `H1 the categories show and typing shows the server's suggestions`() {
        val (_, hub) = vendorsTab()
        waitFor("the categories") { texts(hub.requireView()).takeIf { "Wedding venues" in it || "Ceremony and reception" in it } }
        viewWithText(hub.requireView(), "Search a vendor")!!.performClick()
        val search = waitFor("the search box") { find<AutoCompleteTextView>(hub.requireView())?.takeIf { it.isShown } }
        search.requestFocus()
        search.setText("photo")
        val shown = waitFor("the suggestions") {
            search.adapter?.takeIf { it.count > 0 }?.let { a -> (0 until a.count).map { (a.getItem(it) as Provider.Suggest).display } }
        }
        assertTrue(shown.toString(), shown.any { it!!.contains("Photo") })
    }
}
