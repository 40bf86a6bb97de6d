package net.wellavik.launcher

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.theartofdev.edmodo.cropper.CropImageActivity
import java.io.File
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthResponse
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserUseCase
import net.wellavik.host.Device
import net.wellavik.launcher.commons.legacycode.managers.cookies.SessionCookies
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.core_navigation.navigation_structure.navigation.planner_deep_navigation.PlannerDeepNavigation
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.main.userstate.UserState
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.WebViewJavascriptProxy
import net.wellavik.libraries.base.classes.Success
import org.junit.Assert.assertEquals
import org.koin.core.Koin
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The app as a user has it: MainApplication started on the device stand-in against the stand-in
 * server (tests name MainApplication in @Config and use @LazyApplication(ON)), a planner signed in
 * when a job needs one (the session in the web view's cookies, as the app keeps it), and the main
 * screen opened with the intent the splash, a deep link or a push hands it.
 */
object MainScreenHost {
    private var accounts = 0

    /** Starts the app; [preferences] are settings the device already has (e.g. debug-option flags). */
    fun startApp(server: StubServer, preferences: Map<String, Any> = emptyMap()): Koin {
        Device.prepare(Device.serverDomain(server) + preferences)
        RuntimeEnvironment.getApplication()
        Device.startProviders()
        return KoinContextHandler.get()
    }

    /**
     * Registers a planner through the app's own sign-up and leaves what a sign-in leaves on the
     * device: the session in the web view's cookies and the stored login ([remembered]; without it the
     * main screen learns of the login from the page, as after a sign-in on the web). Returns the session.
     */
    fun signIn(
        koin: Koin, name: String = "Lena", email: String = "planner${++accounts}@mail.com", weddingDate: String? = null,
        remembered: Boolean = true
    ): SessionCookies {
        val input = RegisterUserInput(
            userName = name, userEmail = email, userPassword = "secret1", weddingDate = weddingDate,
            countryId = "ES", cityId = "", cityCountryId = "", role = "bride", newsletter = false
        )
        val cookie = (koin.get<RegisterUserUseCase>()(input, AuthResponse::class).blockingGet() as Success).value.cookie
        val session = SessionCookies(cookie.phpSessionId, cookie.uc, cookie.userId, cookie.userType)
        val urls = koin.get<UrlProvider>()
        koin.get<CookieStore>().setSessionCookies(urls.webUrl, urls.domain, session)
        if (remembered) koin.get<UserState>().setLoggedState("true", false)
        return session
    }

    /**
     * Posts the site's login form for [email] (password secret1) as its page does, and keeps the
     * session cookies it sets in the web view's cookie store for [web].
     */
    fun webLogin(web: String, email: String) {
        val form = Device.open(URL("$web/users-login.php")).apply {
            requestMethod = "POST"; doOutput = true
            outputStream.write("email=${URLEncoder.encode(email, "UTF-8")}&password=secret1".toByteArray())
        }
        assertEquals(200, form.responseCode)
        // the stand-in's HTTP server spells the header "Set-cookie"
        form.headerFields.filterKeys { it.equals("Set-Cookie", true) }.values.flatten().forEach { CookieManager.getInstance().setCookie(web, it) }
    }

    /**
     * The start of [screen] that [activity] asked for. Robolectric hands the started screens back
     * newest first, and the main screen asks for the storage permission when it is created, so a
     * wait for a screen started later would otherwise take that request.
     */
    fun started(activity: Activity, screen: Class<out Activity>): Intent = waitFor("the ${screen.simpleName}") {
        generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }
    }

    /** Opens the main screen as the splash does (explicitly, [extras] and [data] as given). */
    fun open(extras: Map<String, String> = emptyMap(), data: String? = null): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).apply {
            extras.forEach { (key, value) -> putExtra(key, value) }
            data?.let { action = Intent.ACTION_VIEW; setData(android.net.Uri.parse(it)) }
        }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Taps a link to [path] of the web site on the page the main screen shows (its web view hands
     * it to the main view model's routing) and gives the screen on top of the tabs then.
     */
    fun follow(main: MainActivity, path: String): Fragment {
        val web = main.getMainScreenViewModel().getPresenter()!!.getWebView()!!
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, KoinContextHandler.get().get<UrlProvider>().webUrl + path)
        idle()
        return KoinContextHandler.get().get<PlannerDeepNavigation>().getTopScreen() as Fragment
    }

    /** The app's bridge that the page on the main screen calls (androidAppUsersProxy). */
    fun bridge(main: MainActivity): WebViewJavascriptProxy =
        shadowOf(main.getMainScreenViewModel().getPresenter()!!.getWebView()!!).getJavascriptInterface("androidAppUsersProxy") as WebViewJavascriptProxy

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The gallery [activity] started (its newest start for a result) answers with a new picture,
     * and the image cropper's screen that follows crops it; both answers go back to [activity].
     */
    fun pickAndCrop(activity: Activity): Intent {
        val picture = File(activity.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val screen = shadowOf(activity)
        // (the main screen's storage permission request, made when it was created, may come first)
        val pick = generateSequence { screen.nextStartedActivityForResult }.first { it.intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS }
        screen.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val crop = waitFor("the crop") { screen.nextStartedActivityForResult?.takeIf { it.intent.component?.className == CropImageActivity::class.java.name } }
        val cropper = Robolectric.buildActivity(CropImageActivity::class.java, crop.intent).setup().get()
        screen.receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        return pick.intent
    }

    /** Runs the main looper until [done] gives a value (answers come from the server on other threads). */
    fun <T> waitFor(what: String, done: () -> T?): T {
        repeat(1500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            done()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    fun waitUntil(what: String, done: () -> Boolean) = waitFor(what) { done().takeIf { it } }

    /** The shown views under this one (itself included), depth first. */
    fun View.shownViews(): List<View> = when {
        !isShown -> emptyList()
        this is ViewGroup -> listOf(this) + (0 until childCount).flatMap { getChildAt(it).shownViews() }
        else -> listOf(this)
    }

    /** The texts shown under this view, in order. */
    fun View.texts(): List<String> = shownViews().mapNotNull { (it as? TextView)?.text?.toString() }

    @JvmName("textsOf")
    fun texts(view: View): List<String> = view.texts()

    /** The rows this list holds once it is laid out (a dialog's window isn't laid out here). */
    fun RecyclerView.laidOutRows(): List<View> {
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 2000)
        return (0 until childCount).map(::getChildAt)
    }

    fun View.viewWithText(text: String): View? = shownViews().firstOrNull { it is TextView && it.text.toString() == text }

    /** Clicks the first shown view with [text] (or that description), or its clickable parent. */
    fun View.clickText(text: String) {
        var view: View? = shownViews().firstOrNull { (it as? TextView)?.text?.toString() == text || it.contentDescription?.toString() == text }
            ?: throw AssertionError("no view shows \"$text\" among " + texts())
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        idle()
    }
}
