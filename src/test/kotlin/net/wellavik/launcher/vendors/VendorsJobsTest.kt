package net.wellavik.launcher.vendors

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import androidx.fragment.app.Fragment
import net.wellavik.host.Device
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.MainScreenHost.bridge
import net.wellavik.launcher.MainScreenHost.clickText
import net.wellavik.launcher.MainScreenHost.idle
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
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment
import net.wellavik.planner.ui.views.check.CheckView
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.community.creatediscussion.CreateDiscussionDialog
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowDialog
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
        signIn(koin, remembered = false)
        val activity = open()
        activity.getTabLayout().getTabAt(koin.get<GetMainTabsUseCase>().buildTabs().indexOfFirst { it is TypedTabRoute })!!.select()
        return activity to waitFor("the hub") { activity.shown() as? HubScreen }
    }

    /** Taps [view] as a finger does: the nearest of it and its parents that takes clicks. */
    private fun tap(view: View?) {
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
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
        hub.requireView().viewWithText("Search a vendor")!!.performClick()
        val search = waitFor("the search box") { find<AutoCompleteTextView>(hub.requireView())?.takeIf { it.isShown } }
        search.requestFocus()
        search.setText("photo")
        val shown = waitFor("the suggestions") {
            search.adapter?.takeIf { it.count > 0 }?.let { a -> (0 until a.count).map { (a.getItem(it) as Provider.Suggest).display } }
        }
        assertTrue(shown.toString(), shown.any { it!!.contains("Photo") })
    }

    @Test
    fun `H2 a category in a city lists its vendors, the city changes, a vendor is saved and opened`() {
        val (activity, hub) = vendorsTab()
        tap(waitFor("the groups") { hub.requireView().viewWithText("Ceremony and reception") })
        tap(waitFor("the sectors") { hub.requireView().viewWithText("Wedding venues") })
        val list = waitFor("the vendors list") { activity.shown() as? VendorsFragment }
        waitFor("the vendors") { texts(list.requireView()).takeIf { "Hacienda Los Olivos" in it } }
        val city = find<AutoCompleteTextView>(list.requireView())!!
        city.requestFocus()
        val cities = city.adapter
        val at = waitFor("the cities") { (0 until cities.count).firstOrNull { (cities.getItem(it) as Provider.City).townName == "Puebla" } }
        cities.getView(at, null, city.parent as ViewGroup).performClick()
        waitFor("the vendors in Puebla") { texts(list.requireView()).takeIf { "1 vendor" in it } }
        val heart = find<CheckView>(list.requireView())!!
        heart.performClick()
        waitFor("the saved vendor") { heart.takeIf { it.isChecked() } }
        tap(list.requireView().viewWithText("Hacienda Los Olivos"))
        val page = waitFor("the vendor's page") { find<WebView>(activity.shown()?.view)?.url }
        assertTrue(page, "/vendors/1/101" in page)
    }

    @Test
    fun `H8 the community's new discussion offers the page's types, and each opens its page in the section`() {
        val koin = startApp(server)
        signIn(koin)
        val web = koin.get<UrlProvider>().webUrl
        val main = open(mapOf("URL" to "$web/community/index.php"))
        val types = listOf("Question" to "$web/community/new.php?type=question", "Debate" to "$web/community/new.php?type=debate")
        val selector = JSONObject().put("title", "New discussion").put("items", JSONArray(types.map { (text, url) ->
            JSONObject().put("text", text).put("url", url).put("color", "#B71C4B").put("tracking", "community_$text")
        }))
        types.forEach { (text, url) ->
            // the page's action, on its bridge thread
            val page = bridge(main)
            kotlin.concurrent.thread { page.createDiscussion(android.util.Base64.encodeToString(selector.toString().toByteArray(), android.util.Base64.NO_WRAP)) }.join()
            idle()
            val dialog = ShadowDialog.getLatestDialog() as CreateDiscussionDialog
            assertEquals(types.map { it.first }, texts(dialog.window!!.decorView).filter { it != "New discussion" })
            dialog.window!!.decorView.clickText(text)
            assertFalse(dialog.isShowing)
            val webView = main.getViewModel2().getPresenter()!!.getWebView()!!
            waitFor<String>("the $text page") { webView.url?.takeIf { it.startsWith(url) } }
        }
    }
}
