/*
 * Drives the app end to end under Robolectric against one StubServer shared by the whole class.
 * Each test starts the app with a catalog preference and signs in, or stays a guest. It selects
 * the vendors tab, then works through the hub, lists, filters screens, dialogs and web pages by
 * their shown texts. The waits go through MainScreenHost's waitFor and waitUntil, so the server's
 * answers may arrive later. Filters screens are built by hand from the intent the main screen
 * started, and their results are fed back with receiveResult. After each test the process ends and
 * the search state is reset.
 */
package net.wellavik.launcher.vendors

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.MainScreenHost
import net.wellavik.launcher.MainScreenHost.idle
import net.wellavik.launcher.MainScreenHost.shownViews
import net.wellavik.launcher.MainScreenHost.waitUntil
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersActivity
import net.wellavik.launcher.presentation.vendors.filters.expanded.FiltersExpandedActivity
import org.junit.Assert.assertFalse
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.AutoCompleteTextView
import androidx.fragment.app.Fragment
import net.wellavik.host.Device
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.MainScreenHost.bridge
import net.wellavik.launcher.MainScreenHost.clickText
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
import net.wellavik.launcher.presentation.screens.providers.messages.MessagesFragment
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorSearchState
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorsFragment
import net.wellavik.planner.ui.views.check.CheckView
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.community.creatediscussion.CreateDiscussionDialog
import org.json.JSONArray
import org.json.JSONObject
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

    /**
     * The server starts once for the class, not once per test.
     */
    companion object {
        /**
         * Set in startServer. Reading it before then throws.
         */
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = Device.startServer()
        }

        /**
         * Runs after every test of the class, so after each endApp.
         */
        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    /** The app's process ends: its process-wide search state (the city picked) goes with it. */
    @After
    fun endApp() {
        Device.endProcess()
        // The tests run in one JVM, so this object's state is cleared here explicitly.
        VendorSearchState.reset()
    }

    /** The main screen with the vendors tab selected; its hub. */
    private fun vendorsTab(catalog: String = "PREF_NATIVE_CATALOG_BASIC", remembered: Boolean = false, guest: Boolean = false): Pair<MainActivity, HubScreen> {
        // The catalog preference is the one flag set at start. The H1 to H3 tests use the basic
        // catalog and the H4 tests the spotlights one.
        val koin = startApp(server, mapOf(catalog to true))
        // A guest skips sign-in. The remembered flag is passed through to signIn.
        if (!guest) signIn(koin, remembered = remembered)
        val activity = open()
        // The tab index is that of the first TypedTabRoute in the use case's tabs. If no route
        // matches, indexOfFirst gives -1, getTabAt returns null and the !! fails the test.
        activity.getTabLayout().getTabAt(koin.get<GetMainTabsUseCase>().buildTabs().indexOfFirst { it is TypedTabRoute })!!.select()
        // The block yields null until the single visible fragment is a HubScreen, so the wait
        // lasts until the hub shows.
        return activity to waitFor("the hub") { activity.shown() as? HubScreen }
    }

    /** The wedding venues' list, reached from the hub's groups and sectors. */
    private fun venues(catalog: String): Pair<MainActivity, VendorsFragment> {
        val (activity, hub) = vendorsTab(catalog)
        // Ceremony and reception is the group and Wedding venues the sector under it. Each tap
        // lands on the clickable ancestor of the matching text.
        tap(waitFor("the groups") { hub.requireView().viewWithText("Ceremony and reception") })
        tap(waitFor("the sectors") { hub.requireView().viewWithText("Wedding venues") })
        // A list counts as shown only when it is the one visible fragment.
        val list = waitFor("the vendors list") { activity.shown() as? VendorsFragment }
        // The helper returns only after the first venue's name is rendered, so callers get the
        // loaded list, not an empty one.
        waitFor("the vendors") { texts(list.requireView()).takeIf { "Hacienda Los Olivos" in it } }
        return activity to list
    }

    /** The list's filters button: the filters screen the main view model starts for a result. */
    private inline fun <reified A : Activity> filters(activity: MainActivity, list: VendorsFragment): Pair<A, Intent> {
        // The click makes the main screen start the filters activity. MainScreenHost.started gives
        // back that intent, which is used to build the screen by hand.
        list.requireView().viewWithText("Filters")!!.performClick()
        val started = MainScreenHost.started(activity, A::class.java)
        // setup takes the activity through create, start and resume with the started intent. The
        // intent is returned too, because returnResult needs it.
        return Robolectric.buildActivity(A::class.java, started).setup().get() to started
    }

    /** The filters screen has finished: its result goes back to the main screen. */
    private fun returnResult(activity: MainActivity, filters: Pair<Activity, Intent>) {
        // The result is read only once the screen is finishing.
        waitUntil("the filters to finish") { filters.first.isFinishing }
        // The original intent goes back so the main screen can match the result to its request.
        // The code and the data are read from the finished screen's shadow.
        shadowOf(activity).receiveResult(filters.second, shadowOf(filters.first).resultCode, shadowOf(filters.first).resultIntent)
        // idle runs whatever handling the result posted before the test goes on.
        idle()
    }

    /** Taps [view] as a finger does: the nearest of it and its parents that takes clicks. */
    private fun tap(view: View?) {
        // The walk stops at the root, whose parent is not a View. If nothing on the way has a
        // click listener, first throws NoSuchElementException. A null view gives an empty
        // sequence, which throws the same way.
        generateSequence(view) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    /**
     * Gives null when no fragment or more than one fragment is visible, so the waits keep trying.
     */
    private fun MainActivity.shown(): Fragment? = supportFragmentManager.fragments.singleOrNull { it.isVisible }

    /**
     * Returns the first match in tree order, with a parent before its children.
     */
    private inline fun <reified T : View> find(view: View?): T? = views(view).filterIsInstance<T>().firstOrNull()

    /**
     * Walks the subtree lazily, yielding each group before its children, in child index order.
     */
    private fun views(view: View?): Sequence<View> = when (view) {
        null -> emptySequence()
        is ViewGroup -> sequenceOf(view) + (0 until view.childCount).asSequence().flatMap { views(view.getChildAt(it)) }
        else -> sequenceOf(view)
    }

    @Test
    fun `H1 the categories show and typing shows the server's suggestions`() {
        val (_, hub) = vendorsTab()
        // Either label counts as the categories having loaded.
        waitFor("the categories") { texts(hub.requireView()).takeIf { "Wedding venues" in it || "Ceremony and reception" in it } }
        hub.requireView().viewWithText("Search a vendor")!!.performClick()
        // The box must be shown, not merely present in the tree.
        val search = waitFor("the search box") { find<AutoCompleteTextView>(hub.requireView())?.takeIf { it.isShown } }
        // Focus is given before the text, as typing by a user would do it.
        search.requestFocus()
        search.setText("photo")
        // The suggestions are read from the adapter, not the drop-down. Each item is cast to
        // Provider.Suggest, so an item of any other type fails the test.
        val shown = waitFor("the suggestions") {
            search.adapter?.takeIf { it.count > 0 }?.let { a -> (0 until a.count).map { (a.getItem(it) as Provider.Suggest).display } }
        }
        // The shown list is the failure message. Any suggestion containing Photo passes for the
        // typed photo.
        assertTrue(shown.toString(), shown.any { it!!.contains("Photo") })
    }

    @Test
    fun `H2 a category in a city lists its vendors, the city changes, a vendor is saved and opened`() {
        val (activity, list) = venues("PREF_NATIVE_CATALOG_BASIC")
        // The first AutoCompleteTextView in the list's view is the city box.
        val city = find<AutoCompleteTextView>(list.requireView())!!
        city.requestFocus()
        val cities = city.adapter
        // The index is searched again on each try, because the adapter fills only once the cities
        // load.
        val at = waitFor("the cities") { (0 until cities.count).firstOrNull { (cities.getItem(it) as Provider.City).townName == "Puebla" } }
        // The row is built through the adapter's getView and clicked directly, in place of a tap
        // on the drop-down.
        cities.getView(at, null, city.parent as ViewGroup).performClick()
        // The count text reads 1 vendor once the list has reloaded for Puebla.
        waitFor("the vendors in Puebla") { texts(list.requireView()).takeIf { "1 vendor" in it } }
        // The heart is the first CheckView in tree order.
        val heart = find<CheckView>(list.requireView())!!
        heart.performClick()
        // The check is read again until it holds, rather than asserted right after the click.
        waitFor("the saved vendor") { heart.takeIf { it.isChecked() } }
        tap(list.requireView().viewWithText("Hacienda Los Olivos"))
        // The page is the first WebView in the shown fragment. Its url stays null until loading
        // starts.
        val page = waitFor("the vendor's page") { find<WebView>(activity.shown()?.view)?.url }
        // The URL is the assertion's message, so a failure shows where the tap led.
        assertTrue(page, "/vendors/1/101" in page)
    }

    @Test
    fun `H8 the community's new discussion offers the page's types, and each opens its page in the section`() {
        // No catalog flag here: this test starts from the community web page, not the vendors tab.
        val koin = startApp(server)
        signIn(koin)
        // The opened page and both type URLs are built on the provider's webUrl, so the waits
        // match whatever host it gives.
        val web = koin.get<UrlProvider>().webUrl
        val main = open(mapOf("URL" to "$web/community/index.php"))
        val types = listOf("Question" to "$web/community/new.php?type=question", "Debate" to "$web/community/new.php?type=debate")
        // The selector is the JSON a page passes: a title and, for each type, its text, url, color
        // and tracking.
        val selector = JSONObject().put("title", "New discussion").put("items", JSONArray(types.map { (text, url) ->
            JSONObject().put("text", text).put("url", url).put("color", "#B71C4B").put("tracking", "community_$text")
        }))
        // The dialog is raised again for each type, because choosing one closes it.
        types.forEach { (text, url) ->
            // the page's action, on its bridge thread
            val page = bridge(main)
            // The JSON is Base64-encoded without line breaks and sent from a new thread that is
            // joined, so the call comes off the main thread. idle then runs what it posted to the
            // main looper.
            kotlin.concurrent.thread { page.createDiscussion(android.util.Base64.encodeToString(selector.toString().toByteArray(), android.util.Base64.NO_WRAP)) }.join()
            idle()
            val dialog = ShadowDialog.getLatestDialog() as CreateDiscussionDialog
            // Once the title is removed, the dialog's texts must be exactly the type names, in
            // order.
            assertEquals(types.map { it.first }, texts(dialog.window!!.decorView).filter { it != "New discussion" })
            dialog.window!!.decorView.clickText(text)
            // Checked right after the click: choosing a type closes the dialog at once.
            assertFalse(dialog.isShowing)
            // The web view comes from the main screen's presenter. Each !! fails the test if that
            // part is missing.
            val webView = main.getMainScreenViewModel().getPresenter()!!.getWebView()!!
            // startsWith allows the loaded URL to add to the type's URL.
            waitFor<String>("the $text page") { webView.url?.takeIf { it.startsWith(url) } }
        }
    }

    @Test
    fun `H3 the list's filters show the server's groups, a sector lists its vendors, a name finds a vendor`() {
        val (activity, list) = venues("PREF_NATIVE_CATALOG_BASIC")
        // With the basic catalog the list's Filters button leads to a FiltersActivity.
        val groups = filters<FiltersActivity>(activity, list)
        val root = groups.first.window.decorView
        // The label carries the server's count, Photographers (2), and must match as a whole text.
        tap(waitFor("the filter groups") { root.shownViews().firstOrNull { (it as? TextView)?.text == "Photographers (2)" } })
        returnResult(activity, groups)
        // A new VendorsFragment takes the venues list's place. Identity, not type, tells the two
        // apart.
        val photographers = waitFor("the photographers") { (activity.shown() as? VendorsFragment)?.takeIf { it !== list } }
        waitFor("the photographers' vendors") { texts(photographers.requireView()).takeIf { "2 vendors" in it && "Luz de Tarde Fotografia" in it } }
        // The venue must be gone, so the list was replaced rather than added to.
        assertFalse("Hacienda Los Olivos" in texts(photographers.requireView()))

        val search = filters<FiltersActivity>(activity, photographers)
        // The second tab holds the search by name.
        search.first.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        search.first.findViewById<EditText>(R.id.activityFilterEtVendorSearch).setText("candela")
        // Tapping the found vendor ends the screen with its result, which returnResult waits for.
        tap(waitFor("the vendor found") { search.first.window.decorView.viewWithText("Estudio Candela") })
        returnResult(activity, search)
        val page = waitFor("the vendor's page") { find<WebView>(activity.shown()?.view)?.url }
        // The URL is the assertion's message, so a failure shows which page opened.
        assertTrue(page, "/vendors/2/202" in page)
    }

    @Test
    fun `H4 the expanded filters tick options with the server's count, filter the list and reset it`() {
        // The spotlights catalog's list opens the expanded filters screen.
        val (activity, list) = venues("PREF_NATIVE_CATALOG_SPOTLIGHTS")
        val expanded = filters<FiltersExpandedActivity>(activity, list)
        val root = expanded.first.window.decorView
        // Tapping Parking ticks the option. The count button then shows the server's count for it.
        tap(waitFor("the options") { root.viewWithText("Parking") })
        // The count button is tapped once it reads See 1 vendor. That applies the filter and
        // finishes the screen.
        tap(waitFor("the count") { root.viewWithText("See 1 vendor") })
        returnResult(activity, expanded)
        waitFor("the filtered list") { texts(list.requireView()).takeIf { "1 vendor" in it && "Hacienda Los Olivos" in it } }
        // the filtered vendors in place of the list, not under it
        assertEquals(1, list.getVendorSize())

        // The screen is opened again on the same list. Clear alone then ends it with a result,
        // which returnResult waits for.
        val reset = filters<FiltersExpandedActivity>(activity, list)
        reset.first.window.decorView.viewWithText("Clear")!!.performClick()
        returnResult(activity, reset)
        waitFor("the whole list") { texts(list.requireView()).takeIf { "2 vendors" in it } }
        // Both venues are back: 2, against 1 while the filter held.
        assertEquals(2, list.getVendorSize())
    }

    @Test
    fun `H4 the expanded filters that the system recreates, as on a rotation, keep the list's category`() {
        val (activity, list) = venues("PREF_NATIVE_CATALOG_SPOTLIGHTS")
        list.requireView().viewWithText("Filters")!!.performClick()
        // The controller is kept, not only the activity, so that it can recreate the screen below.
        val expanded = Robolectric.buildActivity(FiltersExpandedActivity::class.java, MainScreenHost.started(activity, FiltersExpandedActivity::class.java)).setup()
        // one venue is mid-range, as are two vendors of other categories
        tap(waitFor("the options") { expanded.get().window.decorView.viewWithText("Mid-range") })
        // Within the list's category Mid-range gives 1, while across categories it would give 3,
        // as the note above counts.
        waitFor("the count") { expanded.get().window.decorView.viewWithText("See 1 vendor") }
        // recreate destroys and rebuilds the activity from its saved state. get then returns the
        // new instance, which is why the screen is always read through the controller.
        expanded.recreate()
        // the recreated screen's own load has its answer
        Thread.sleep(1000)
        idle()
        // Still 1, not 3: the category survived the recreation.
        waitFor("the count again") { expanded.get().window.decorView.viewWithText("See 1 vendor") }
    }

    @Test
    fun `H5 G6 the hub's messages page lists the conversations, marks the pending ones and opens one`() {
        // This is the only test here that signs in with remembered set.
        val (activity, hub) = vendorsTab(remembered = true)
        val tabs = hub.requireView().findViewById<TabLayout>(R.id.hubTabs)
        // The hub's second tab holds the messages.
        tabs.getTabAt(1)!!.select()
        val messages = waitFor("the messages") {
            // The messages fragment is a child of the hub, so it is looked up in the hub's child
            // fragment manager. Its view counts only once a conversation's name shows.
            hub.childFragmentManager.fragments.filterIsInstance<MessagesFragment>().firstOrNull()?.view?.takeIf { "Hacienda Los Olivos" in texts(it) }
        }
        assertTrue("Your messages" in texts(messages))
        // A badge on the tab marks the pending conversations.
        assertTrue(tabs.getTabAt(1)!!.badge != null)
        tap(messages.viewWithText("Hacienda Los Olivos"))
        // The conversation opens as a web page under the messages path.
        waitFor("the conversation") { find<WebView>(activity.shown()?.view)?.url?.takeIf { "/tools/messages/101" in it } }
    }

    @Test
    fun `H5 a guest who opens the messages is asked to log in, and declining brings the categories back`() {
        // A guest, so no sign-in takes place before the tab is opened.
        val (_, hub) = vendorsTab(guest = true)
        hub.requireView().findViewById<TabLayout>(R.id.hubTabs).getTabAt(1)!!.select()
        // Any dialog that is showing counts as the login prompt. cancel stands for declining it.
        waitFor("the login") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.cancel()
        // isCategoriesVisible is polled until the hub is back on the categories.
        waitUntil("the categories") { hub.isCategoriesVisible() }
    }
}
