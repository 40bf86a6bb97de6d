/*
 * Exercises the main screen's web work against a StubServer shared across the class, with the app
 * started fresh through MainScreenHost for every test. start() turns on each given preference
 * flag, launch() opens MainActivity with an optional URL extra, and section() waits until that
 * address shows in a web section of the navigation's tab stacks. Because the web view loads
 * nothing, a test plays the page's side itself: loaded() records a load in the history, fetch()
 * asks the server with the headers and cookies the view was given, and page() calls the registered
 * bridge from a background thread before running the main looper. The koin, web and navigation
 * properties are read only after start(), since each test gets a new dependency graph.
 */
package net.wellavik.launcher

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.util.Base64
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import java.net.URL
import kotlin.concurrent.thread
import mx.com.wellavik.launcher.R
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthResponse
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserUseCase
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.host.Device
import net.wellavik.launcher.MainScreenHost.idle
import net.wellavik.launcher.MainScreenHost.texts
import net.wellavik.launcher.MainScreenHost.waitFor
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.customviews.login.LoginDialog
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.webview.WebViewFragment
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.LoginJavascriptProxy
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.WebViewJavascriptProxy
import net.wellavik.launcher.views.activities.PermissionActivity
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.lib_design_system.views.gpedittext.GPEditText
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.InboxHomeFragment
import net.wellavik.planner.libs.lib_consent.managers.ConsentController
import net.wellavik.planner.multi.auth.activities.auth.AuthActivity
import net.wellavik.planner.multi.checklist.presentation.fragments.checklist.ChecklistFragment
import net.wellavik.planner.multi.checklist.presentation.fragments.taskdetail.TaskDetailFragment
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.GuestListFragment
import net.wellavik.planner.ui.activities.external.ExternalActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * The main screen's web jobs from the app's start: web sections against the stand-in server, the
 * page's bridge, push and deep links routed in the app, the location permission, the in-app browser
 * and the login the app asks for. Robolectric's WebView loads nothing and runs no script: a test
 * plays its part, fetching the page it was asked for with the headers and cookies it was given and
 * calling the bridge the app registered, on a thread of its own as a page does.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MainScreenWebJobsTest {

    /**
     * Started once for the class; only the app process ends between tests.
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
     * Set by start(); the web and navigation getters read it, so neither may be used before
     * start() runs.
     */
    private lateinit var koin: Koin
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * These getters resolve again on every read, so each test sees the graph that its own start()
     * created.
     */
    private val web get() = koin.get<UrlProvider>().webUrl
    private val navigation get() = koin.get<PlannerDeepNavigation>()

    @After
    fun endApp() = Device.endProcess()

    private fun start(vararg flags: String) {
        // Each named flag becomes a boolean preference set to true; no flag can be passed as
        // false.
        koin = MainScreenHost.startApp(server, flags.associateWith { true })
    }

    private fun launch(url: String? = null): ActivityController<MainActivity> {
        // Without a url the intent carries no URL extra.
        val intent = Intent(app, MainActivity::class.java).apply { url?.let { putExtra("URL", it) } }
        // setup() creates, starts and resumes the screen, and idle() then runs what that posted to
        // the main looper.
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { idle() }
    }

    /** The web section showing [url] (the app may add its own parameters). */
    private fun section(url: String): WebViewFragment = waitFor("$url in a web section") {
        // lastOrNull picks the newest matching section, and startsWith lets the app's extra
        // parameters through.
        navigation.getTabStacks().flatten().filterIsInstance<WebViewFragment>().lastOrNull { it.getWebView()?.url?.startsWith(url) == true }
    }

    /** The web engine's part of a load the app asked for: the page enters the history. */
    private fun WebView.loaded() = shadowOf(this).pushEntryToHistory(url)

    /**
     * The bridge is the object registered under androidAppUsersProxy on the section's web view.
     */
    private fun WebViewFragment.bridge() = shadowOf(getWebView() as WebView).getJavascriptInterface("androidAppUsersProxy") as WebViewJavascriptProxy

    /** What the stand-in server answers the web view's request for its page. */
    private fun fetch(webView: WebView): String {
        val url = webView.url!!
        val request = Device.open(URL(url))
        // The headers the app passed with its last load go out as request properties, so the
        // server sees what a real load would send.
        shadowOf(webView).lastAdditionalHttpHeaders?.forEach { (name, value) -> request.setRequestProperty(name, value) }
        request.setRequestProperty("User-Agent", webView.settings.userAgentString)
        // Cookies are copied only when the store has some for the url; otherwise the request
        // carries no Cookie header.
        CookieManager.getInstance().getCookie(url)?.let { request.setRequestProperty("Cookie", it) }
        return request.inputStream.reader().readText()
    }

    /** A page's bridge call: on a thread of the web view's, not the main one. */
    private fun page(call: () -> Unit) {
        // join() makes the call complete before idle() runs what it posted to the main thread.
        thread { call() }.join()
        idle()
    }

    /**
     * NO_WRAP keeps the Base64 text on one line for the bridge.
     */
    private fun base64(text: String) = Base64.encodeToString(text.toByteArray(), Base64.NO_WRAP)

    @Test
    fun `a web section loads the page with the app's agent and session, goes back in its history and retries when offline`() {
        start()
        val email = "web@mail.com"
        // With remembered = false the session lives only in the cookies, so the server's answer,
        // not a saved login, shows that the session reached the page.
        MainScreenHost.signIn(koin, email = email, remembered = false)
        val first = "$web/tools/budget.php"
        val activity = launch(first).get()

        val section = section(first)
        val webView = section.getWebView()!!
        // Kept as the view reports it, because the app may have appended parameters to first.
        val firstPage = webView.url
        webView.loaded()
        val answer = fetch(webView)
        assertTrue(answer, answer.contains("session of $email"))
        // The answer contains the agent text that fetch copied from the web view's settings, so
        // the app's own agent string reached the view.
        assertTrue(answer, answer.contains("Android|8.17.2"))

        // the page follows a link of the site; back returns to the first page
        val second = "$web/tools/vendors.php?ref=1"
        // True means the app took the link itself and loaded it in the same view.
        assertTrue(webView.webViewClient.shouldOverrideUrlLoading(webView, second))
        assertEquals(second, webView.url)
        webView.loaded()
        // Back pops the second page off the history that loaded() built; without those calls there
        // would be nothing to go back to.
        activity.onBackPressed()
        assertEquals(firstPage, webView.url)

        // offline, a link shows the connection error; retry, back online, loads it
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        // The current network is saved so that it can be restored before the retry.
        val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        val third = "$web/tools/guests-list.php"
        // The result is ignored; while offline, the section shows its error layout instead of
        // loading the link.
        webView.webViewClient.shouldOverrideUrlLoading(webView, third)
        val error = section.requireView().findViewById<View>(R.id.layout_connectionError)
        assertTrue(error.isShown)
        connectivity.setActiveNetworkInfo(network)
        error.findViewById<View>(R.id.connectionErrorRetry).performClick()
        // Retrying once back online loads the link that failed and hides the error.
        assertEquals(third, webView.url)
        assertFalse(error.isShown)
    }

    @Test
    fun `the page's bridge calls reach the app`() {
        start()
        val activity = launch("$web/wedding/ideas.php").get()
        val section = section("$web/wedding/ideas.php")
        val bridge = section.bridge()
        val viewModel = activity.getMainScreenViewModel()

        // The bridge can mark the user as logged in, which the view model then reads from the
        // preferences.
        page { bridge.isLogged("true") }
        assertTrue(viewModel.getUserState().isLoggedInPreferences())

        // The toast text arrives Base64-encoded and is shown decoded.
        page { bridge.showToast(base64("Saved")) }
        assertEquals("Saved", ShadowToast.getTextOfLatestToast())

        page { bridge.showSnackBar("Done", "All set", "successful") }
        // The snack bar shows title and message in one text view, joined by a line break.
        assertTrue(texts(activity.window.decorView).toString(), texts(activity.window.decorView).contains("Done\nAll set"))

        page { bridge.showBottomAlert("Tip", "Add your guests", "") }
        assertTrue(texts(activity.window.decorView).contains("Tip\nAdd your guests"))

        page { bridge.trackNative("event", base64("""{"event":"page_event","key":"origin","value":"web","iterations":1}""")) }
        // The Firebase Analytics log line is the only visible sign of the event here, so waitFor
        // polls until it appears.
        waitFor("the page's event") { ShadowLog.getLogsForTag("FirebaseAnalytics").firstOrNull { it.msg.startsWith("event page_event") } }

        page { bridge.appShare("Our wedding $web/website", "Share with") }
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the share intent, which carries the page's text unchanged.
        assertEquals("Our wedding $web/website", share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        // a page opened over the section closes itself
        viewModel.showUrl("$web/tools/rsvp.php", 0)
        val over = section("$web/tools/rsvp.php")
        page { over.bridge().pageClosed() }
        assertTrue(navigation.getTopScreen() === section)
    }

    @Test
    fun `the page's openConsent shows the consent choices over the main screen, and the page runs the choice`() {
        start()
        val activity = launch("$web/wedding/ideas.php").get()
        val section = section("$web/wedding/ideas.php")

        page { section.bridge().openConsent() }
        val choices = waitFor("the consent choices") { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.takeIf { it.isShowing } }
        // The consent dialog opens over the main screen without finishing it.
        assertFalse(activity.isFinishing)
        choices.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Polls the last script the web view evaluated until it contains appConsent.
        val script = waitFor("the choice in the page") { shadowOf(section.getWebView() as WebView).lastEvaluatedJavascript?.takeIf { "appConsent" in it } }
        assertTrue(script, script.contains("\"analytics\": true"))
        // The script evaluated in the page is the same text the controller published.
        assertEquals(script, koin.get<ConsentController>().javascriptSubject.value)
    }

    @Test
    fun `a link of each kind lands on its screen, the rest in a web section, also when the screen is open`() {
        // The three native screens are switched on, so their links route to native fragments
        // instead of web sections.
        start("PREF_NATIVE_CHECKLIST", "PREF_NATIVE_GUESTLIST", "PREF_NATIVE_INBOX")
        MainScreenHost.signIn(koin, remembered = false)
        val screen = launch("$web/tools/checklist.php")
        // The launch URL already resolves to the native checklist.
        waitFor("the checklist") { navigation.getTopScreen() as? ChecklistFragment }

        // Each link is delivered with SINGLE_TOP through newIntent to the screen that is already
        // open, as a push or deep link would be.
        mapOf(
            "$web/tools/checklist-task.php?idTarea=3" to TaskDetailFragment::class.java,
            "$web/tools/guests.php" to GuestListFragment::class.java,
            "$web/inbox/?folder=2" to InboxHomeFragment::class.java
        ).forEach { (link, destination) ->
            screen.newIntent(Intent(app, MainActivity::class.java).putExtra("URL", link).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP))
            waitFor<Any>("$link on its screen") { navigation.getTopScreen()?.takeIf { destination.isInstance(it) } }
        }
        // No native screen handles this address, so it ends up in a web section.
        screen.newIntent(Intent(app, MainActivity::class.java).putExtra("URL", "$web/wedding/dresses.php"))
        section("$web/wedding/dresses.php")
    }

    @Test
    fun `geolocate asks for the location on the permission screen, granted the page gets it, denied it does not`() {
        start()
        val activity = launch("$web/tools/map.php").get()
        val webView = section("$web/tools/map.php").getWebView()!!
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        // This simulated fix is what the page should later receive, with the latitude and
        // longitude given here.
        locations.simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 19.43; longitude = -99.13; time = System.currentTimeMillis()
        })

        page { shadowOf(webView).getJavascriptInterface("androidAppUsersProxy").let { (it as WebViewJavascriptProxy).geolocate() } }
        // geolocate starts the permission screen rather than asking from the main screen.
        val ask = shadowOf(activity).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, ask.component?.className)

        // denied for good: the screen closes with its message and the page gets nothing
        val denied = Robolectric.buildActivity(PermissionActivity::class.java, ask).setup().get()
        denied.findViewById<View>(R.id.allowButton).performClick()
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(denied).lastRequestedPermission.requestedPermissions.single())
        // The result is delivered by hand, since Robolectric shows no system dialog; both passes
        // use the same request code.
        denied.onRequestPermissionsResult(2, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertTrue(denied.isFinishing)
        assertEquals(app.getString(R.string.toast_error_permissions), ShadowToast.getTextOfLatestToast())
        // Null means that no script carrying the location was evaluated after the denial.
        assertNull(shadowOf(webView).lastEvaluatedJavascript?.takeIf { it.contains("mobile_common_geoLocation") })

        // granted: the page that asked gets the location
        val granted = Robolectric.buildActivity(PermissionActivity::class.java, ask).setup().get()
        granted.findViewById<View>(R.id.allowButton).performClick()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        granted.onRequestPermissionsResult(2, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertTrue(granted.isFinishing)
        // The location script arrives asynchronously, so the test polls for it.
        val script = waitFor("the location in the page") { shadowOf(webView).lastEvaluatedJavascript?.takeIf { it.contains("mobile_common_geoLocation") } }
        assertTrue(script, script.contains("latitude: 19.43") && script.contains("longitude: -99.13"))
    }

    @Test
    fun `legal terms, privacy policy and outside links open in the in-app browser`() {
        start()
        val activity = launch().get()
        // Each named intent from the dependency graph opens ExternalActivity on the matching legal
        // page.
        listOf("legalTermsIntent" to "/legal-terms.php", "privacyPolicyIntent" to "/legal-privacy.php").forEach { (name, path) ->
            val browser = Robolectric.buildActivity(ExternalActivity::class.java, koin.get<Intent>(named(name))).setup().get()
            val webView = (browser.window.decorView as View).let { findWebView(it) }!!
            assertEquals("$web$path", webView.url)
            // The server's page echoes the requested path, which shows that fetch reached the
            // right page.
            assertTrue(fetch(webView).contains("<p id=\"path\">$path</p>"))
        }

        // An address outside the site opens ExternalActivity with that address as its extra, not a
        // web section.
        activity.getMainScreenViewModel().openUrl("https://maps.example.org/place?id=7")
        val outside = shadowOf(activity).nextStartedActivity
        assertEquals(ExternalActivity::class.java.name, outside.component?.className)
        assertEquals("https://maps.example.org/place?id=7", outside.getStringExtra(ExternalActivity.EXTRA_URL))
    }

    /**
     * The same depth-first search as in the shell tests: the first WebView found, or null if there
     * is none.
     */
    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Registers without storing the session's cookies, so the app still starts signed out; the
     * cast expects the call to succeed.
     */
    private fun register(email: String) = (koin.get<RegisterUserUseCase>()(
        RegisterUserInput(userName = "Ana", userEmail = email, userPassword = "secret1", countryId = "ES", cityId = "",
            cityCountryId = "", role = "bride", newsletter = false),
        AuthResponse::class
    ).blockingGet() as Success).value

    @Test
    fun `a link that needs a login opens the web login dialog, then goes on`() {
        start("PREF_NATIVE_INBOX")
        register("web.login@mail.com")
        // With this link and no stored session, the app asks for a login before it opens the link.
        val link = "$web/inbox-conversation.php?authsolic=12x3"
        val activity = launch(link).get()

        val dialog = waitFor("the login dialog") { (ShadowDialog.getLatestDialog() as? LoginDialog)?.takeIf { it.isShowing } }
        val loginView = findWebView(dialog.window!!.decorView)!!
        // a link the app opens for a user who may be new: the sign-up page, which leads to the login
        assertEquals(koin.get<UrlProvider>().signupUrl, loginView.url)
        // the page's form logs in; the result page tells the app the session is open
        MainScreenHost.webLogin(web, "web.login@mail.com")
        // The login page tells the app that the session is open; the dialog then closes and the
        // held link opens.
        page { (shadowOf(loginView).getJavascriptInterface("androidAppUsersProxy") as LoginJavascriptProxy).onVerificaComSessionResult("true") }

        assertFalse(dialog.isShowing)
        assertTrue(activity.getMainScreenViewModel().getUserState().isLoggedInPreferences())
        section(link)
    }

    @Test
    fun `with the native auth on, the auth screen's session reaches the main screen and the link goes on`() {
        // PREF_NATIVE_AUTH makes the app ask through AuthActivity instead of the web login dialog.
        start("PREF_NATIVE_INBOX", "PREF_NATIVE_AUTH")
        register("native.login@mail.com")
        val link = "$web/inbox-conversation.php?authsolic=15x1"
        val activity = launch(link).get()

        // started() skips the storage permission request and any other start made earlier.
        val authIntent = MainScreenHost.started(activity, AuthActivity::class.java)
        val auth = Robolectric.buildActivity(AuthActivity::class.java, authIntent).setup().get()
        idle()
        // This tap comes before the login fields are filled, and those fields are looked up only
        // after it.
        auth.findViewById<View>(R.id.auth_register_login).performClick()
        idle()
        auth.findViewById<GPEditText>(R.id.auth_login_email).setText("native.login@mail.com")
        auth.findViewById<GPEditText>(R.id.auth_login_password).setText("secret1")
        auth.findViewById<View>(R.id.auth_login_submit).performClick()
        // The submission talks to the server on another thread, so the test polls until the auth
        // screen finishes.
        waitFor("the login") { auth.isFinishing.takeIf { it } }

        // Robolectric does not deliver results between screens, so the auth result is handed back
        // by hand.
        shadowOf(activity).receiveResult(authIntent, shadowOf(auth).resultCode, shadowOf(auth).resultIntent)
        idle()
        assertTrue(activity.getMainScreenViewModel().getUserState().isLoggedInPreferences())
        // The link held during the login finally opens in a web section.
        section(link)
    }
}
