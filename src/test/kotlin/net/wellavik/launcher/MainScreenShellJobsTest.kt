/*
 * Drives MainActivity end to end: MainScreenHost.startApp builds the app's real dependency graph,
 * and a StubServer shared by every test in the class answers its requests. Each test starts the
 * app with its own preference flags and opens the main screen. It then acts as a user or a page
 * would: selecting tabs, tapping menu rows, calling the JavaScript bridge from a background
 * thread, or handing activity results back by hand. Waits go through waitFor, which runs the main
 * looper until a condition holds, because server answers come back on other threads.
 * Device.endProcess runs after every test, and remote config values are cleared in a finally block
 * so they never reach the next test.
 */
package net.wellavik.launcher

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.CookieManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import kotlin.concurrent.thread
import mx.com.wellavik.launcher.R
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthResponse
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserUseCase
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import net.wellavik.host.Device
import net.wellavik.launcher.MainScreenHost.idle
import net.wellavik.launcher.MainScreenHost.open
import net.wellavik.launcher.MainScreenHost.startApp
import net.wellavik.launcher.MainScreenHost.texts
import net.wellavik.launcher.MainScreenHost.viewWithText
import net.wellavik.launcher.MainScreenHost.waitFor
import net.wellavik.launcher.data.entities.maintab.EmptyTabRoute
import net.wellavik.launcher.data.entities.maintab.FallbackTabRoute
import net.wellavik.launcher.data.entities.maintab.TypedTabRoute
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.domain.usecases.GetMainTabsUseCase
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.customviews.login.LoginDialog
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.main.postsignup.PostSignupActivity
import net.wellavik.launcher.presentation.screens.webview.WebViewFragment
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.LoginJavascriptProxy
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.WebViewJavascriptProxy
import net.wellavik.launcher.tracking.model.OriginZone
import net.wellavik.launcher.presentation.screens.providers.hub.HubScreen
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/**
 * The main screen's own jobs, from the app's start: the tabs and the more panel (A5), the login
 * state (B7), the post-signup layer (C3), the soft update alert (O3) and the live chat (G7).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MainScreenShellJobsTest {

    /**
     * The server is started once for the class and shared; only the app process is ended between
     * tests.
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

    /**
     * Runs after every test, so each test calls startApp itself before it opens any screen.
     */
    @After
    fun endApp() = Device.endProcess()

    /** Draws a frame, as the device does, so that the panel's slide goes on. */
    private fun MainActivity.frame(): MainActivity = apply {
        // A 1x1 bitmap is enough, because only the draw pass matters and the pixels are thrown
        // away.
        window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
    }

    /**
     * Null when no fragment is visible, or when more than one is, so a wait on it keeps polling
     * through a tab change.
     */
    private fun MainActivity.shownScreen(): Fragment? = supportFragmentManager.fragments.singleOrNull { it.isVisible }

    /**
     * Searches the children depth first and returns the first WebView found; null for a null view
     * or a tree without one.
     */
    private fun webView(view: View?): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webView(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun `the tabs the flags build show with their titles, each opens its screen and the more tab the server's menu`() {
        // The preference turns on the native catalog, so the routes include typed tabs as well as
        // web ones.
        val koin = startApp(server, mapOf("PREF_NATIVE_CATALOG_BASIC" to true))
        val activity = open()
        // Reads the routes from the same use case the app used, so the assertions follow whatever
        // layout the flags produce.
        val routes = koin.get<GetMainTabsUseCase>().buildTabs()
        val tabs = activity.getTabLayout()

        // Compares each route's title (the string for its sortOrder) with the texts of each tab
        // view in order; a tab showing extra text, or none, would shift the two lists apart.
        assertEquals(routes.map { activity.getString(it.sortOrder) }, (0 until tabs.tabCount).flatMap { texts(tabs.getTabAt(it)!!.view) })
        routes.forEachIndexed { index, route ->
            tabs.getTabAt(index)!!.select()
            // Each route kind has its own sign that the tab opened, and the more panel is polled
            // with frame() because its slide only moves when a frame is drawn; a route of any
            // other kind is selected but nothing is awaited.
            when (route) {
                is FallbackTabRoute -> waitFor<String>("web tab $index") {
                    // startsWith lets through the parameters the app appends to the home address.
                    webView(activity.shownScreen()?.view)?.url?.takeIf { it.startsWith(route.homeUri.toString()) }
                }
                is TypedTabRoute -> waitFor<Fragment>("native tab $index") { activity.shownScreen()?.takeIf { it is HubScreen } }
                is EmptyTabRoute -> waitFor<PanelState>("the more panel") { activity.frame().getSlidingPanel().panelState.takeIf { it == PanelState.EXPANDED } }
            }
        }
        // The menu's last two rows are the signed-out entries, since no planner has signed in.
        assertEquals(listOf("Log in", "Sign up"), texts(activity.getExpandableList()).takeLast(2))
    }

    /** The web section showing [url]. */
    private fun section(koin: Koin, url: String): WebViewFragment = waitFor("$url in a web section") {
        // lastOrNull picks the newest matching section in stack order when several show the same
        // address.
        koin.get<PlannerDeepNavigation>().getTabStacks().flatten().filterIsInstance<WebViewFragment>()
            .lastOrNull { it.getWebView()?.url?.startsWith(url) == true }
    }

    /** A page's bridge call: on a thread of the web view's, as a page makes it. */
    private fun page(call: () -> Unit) {
        // join() makes the call finish before idle() runs the work it posted to the main thread.
        thread { call() }.join()
        idle()
    }

    /**
     * NO_WRAP keeps the encoded text on one line, the form in which the bridge calls here receive
     * it.
     */
    private fun base64(text: String) = android.util.Base64.encodeToString(text.toByteArray(), android.util.Base64.NO_WRAP)

    @Test
    fun `after a sign-up the post-signup layer welcomes the planner and its links open, also from the login page`() {
        // The preference lets the post-signup layer show, and the intent's extras mark a fresh
        // registration by Lena.
        val koin = startApp(server, mapOf("PREF_SHOW_POST_SIGNUP_LAYER" to true))
        val web = koin.get<UrlProvider>().webUrl
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)
            .putExtra(MainActivity.EXTRA_REGISTER_SUCCESS, true).putExtra(MainActivity.EXTRA_REGISTER_USER_NAME, "Lena")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }

        // The layer is the first start for a result that the screen makes; it is built by hand
        // because Robolectric only records the start.
        val layerIntent = shadowOf(activity).nextStartedActivityForResult.intent
        val layer = Robolectric.buildActivity(PostSignupActivity::class.java, layerIntent).setup().get().also { idle() }
        val shown = texts(layer.window.decorView)
        assertTrue(shown.toString(), shown.contains("Welcome, Lena!") && shown.contains(activity.getString(R.string.post_signup_vendors_title)))
        // Walks up from the vendors title to the first ancestor with a click listener, since the
        // title text itself may not take the click.
        generateSequence(layer.window.decorView.viewWithText(activity.getString(R.string.post_signup_vendors_title))) { it.parent as? View }
            .first { it.hasOnClickListeners() }.performClick()
        assertTrue(layer.isFinishing)
        // Hands the layer's result back to the main screen, which then opens the vendors tool in a
        // web section.
        shadowOf(activity).receiveResult(layerIntent, shadowOf(layer).resultCode, shadowOf(layer).resultIntent)
        section(koin, "$web/tools/Vendors")

        // a sign-up in the login dialog: its page asks for the layer
        activity.showAuthScreen({}, requireLogin = false, zone = OriginZone.MENU)
        val dialog = waitFor("the login dialog") { (ShadowDialog.getLatestDialog() as? LoginDialog)?.takeIf { it.isShowing } }
        val loginPage = webView(dialog.window!!.decorView)!!
        // The same bridge call a login page makes after a sign-up; the name travels as
        // Base64-encoded JSON.
        page { (shadowOf(loginPage).getJavascriptInterface("androidAppUsersProxy") as LoginJavascriptProxy).showPostSignupLayer(base64("""{"name":"Ana"}""")) }
        // started() skips other starts, such as the permission request, and fails by timeout if
        // the layer is never started again.
        MainScreenHost.started(activity, PostSignupActivity::class.java)
    }

    @Test
    fun `a newer recommended version shows the update alert, and once closed it stays closed`() {
        // the remote value, fetched as the splash does
        System.setProperty("firebase.remoteconfig.update_recommendation_alert_version", "9.0.0")
        val koin = startApp(server)
        // Subscribes to the manager's fetch, passing true as the splash does, and polls until it
        // completes.
        val fetch = {
            var done = false
            koin.get<RemoteConfigManager>().fetchRemoteConfig(FirebaseRemoteConfig.getInstance(), koin.get(), true).subscribe { done = true }
            waitFor("the remote config") { done.takeIf { it } }
        }
        try {
            fetch()
            open()
            val alert = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(alert.isShowing)
            // The negative button closes the alert; the second open() below must not bring up a
            // new one.
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
            idle()
            assertFalse(alert.isShowing)
            open()
            // The same object means no new dialog was created when the screen opened again.
            assertTrue(ShadowDialog.getLatestDialog() === alert)
        } finally {
            System.clearProperty("firebase.remoteconfig.update_recommendation_alert_version")
            // Fetching again after the property is cleared leaves no recommended version on the
            // shared remote config for later tests.
            fetch()
        }
    }

    @Test
    fun `the more panel's login opens the web login dialog, which closes logged in once the page has the session`() {
        val koin = startApp(server)
        val web = koin.get<UrlProvider>().webUrl
        // Registers an account without storing its session, so the app starts signed out while the
        // server still knows the password.
        koin.get<RegisterUserUseCase>()(
            RegisterUserInput(userName = "Lena", userEmail = "lena@mail.com", userPassword = "secret1", countryId = "ES",
                cityId = "", cityCountryId = "", role = "bride", newsletter = false),
            AuthResponse::class
        ).blockingGet()
        val activity = open()
        val menu = activity.getExpandableList()
        // Polls until the menu has drawn its signed-out rows before tapping one of them.
        waitFor("the signed-out menu") { texts(menu).takeIf { "Sign up" in it } }
        menu.viewWithText("Log in")!!.performClick()

        val dialog = waitFor("the login dialog") { (ShadowDialog.getLatestDialog() as? LoginDialog)?.takeIf { it.isShowing } }
        // Logs in through the site's form and stores its cookies, as the login page would do
        // before reporting back.
        MainScreenHost.webLogin(web, "lena@mail.com")
        val loginPage = webView(dialog.window!!.decorView)!!
        // The page reports a verified session; the dialog then closes and the login state is
        // saved.
        page { (shadowOf(loginPage).getJavascriptInterface("androidAppUsersProxy") as LoginJavascriptProxy).onVerificaComSessionResult("true") }
        assertFalse(dialog.isShowing)
        assertTrue(activity.getMainScreenViewModel().getUserState().isLoggedInPreferences())
        waitFor("the planner in the menu") { texts(menu).takeIf { "Lena" in it && "Log out" in it } }
    }

    @Test
    fun `signed in, the more panel shows the planner, and its log out ends the session, cookies and state`() {
        val koin = startApp(server)
        val web = koin.get<UrlProvider>().webUrl
        MainScreenHost.signIn(koin, name = "Eva")
        val activity = open()
        val menu = activity.getExpandableList()
        waitFor("the planner's menu") { texts(menu).takeIf { "Eva" in it && "Log out" in it } }
        // Climbs from the text to the row that is a direct child of the list, since the list's
        // item click needs its own child view and that view's position.
        val row = generateSequence(menu.viewWithText("Log out")) { it.parent as? View }.first { it.parent === menu }
        menu.performItemClick(row, menu.getPositionForView(row), 0)
        idle()

        // the site's logout page tells the app, as the app asks it on load
        val logoutPage = section(koin, "$web/users-logout.php").getWebView() as WebView
        // The logout page reports the signed-out state through the bridge; the menu, the stored
        // login and the session cookies then all follow.
        page { (shadowOf(logoutPage).getJavascriptInterface("androidAppUsersProxy") as WebViewJavascriptProxy).isLogged("false") }
        waitFor("the signed-out menu") { texts(menu).takeIf { "Log in" in it && "Eva" !in it } }
        assertFalse(activity.getMainScreenViewModel().getUserState().isLoggedInPreferences())
        // Checks that no PHPSESSID or UC cookie with a value is left for the web address; a
        // missing cookie string counts as empty and passes.
        assertTrue(CookieManager.getInstance().getCookie(web).orEmpty().split(";").none { it.trim().matches(Regex("(PHPSESSID|UC)=.+")) })
    }

    @Test
    fun `the page opens the live chat in its dialog, the chat minimises to its bubble, reopens from it and closes`() {
        val koin = startApp(server)
        val web = koin.get<UrlProvider>().webUrl
        // The URL extra opens ideas.php in a web section, and the chat is opened through that
        // section's bridge.
        val activity = open(mapOf("URL" to "$web/wedding/ideas.php"))
        val bridge = shadowOf(section(koin, "$web/wedding/ideas.php").getWebView() as WebView).getJavascriptInterface("androidAppUsersProxy") as WebViewJavascriptProxy
        val chat = activity.getDialogManager()
        val bubble = activity.getAvatarImage()

        page { bridge.openConcierge(null, null) }
        assertTrue(chat.isShowing)
        // Minimising hides the dialog and shows the avatar bubble; tapping the bubble then reopens
        // the same dialog.
        page { chat.javascriptInterface.appMinimizePusher(2, true) }
        assertFalse(chat.isShowing)
        assertTrue(bubble.isShown)
        bubble.performClick()
        idle()
        assertTrue(chat.isShowing)
        // Closing hides both the dialog and the bubble.
        page { chat.javascriptInterface.appClosePusher(0, false) }
        assertFalse(chat.isShowing)
        assertFalse(bubble.isShown)
    }
}
