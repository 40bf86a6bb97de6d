package net.wellavik.launcher

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.time.Duration
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthResponse
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserUseCase
import net.wellavik.host.Device
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieManager2
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.libraries.base.classes.Success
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
        return KoinContextHandler.get()
    }

    /** Registers a new planner through the app's own sign-up and keeps its session; returns its email. */
    fun signIn(koin: Koin, name: String = "Lena"): String {
        val email = "planner${++accounts}@mail.com"
        val input = RegisterUserInput(
            userName = name, userEmail = email, userPassword = "secret1",
            countryId = "ES", cityId = "", cityCountryId = "", role = "bride", newsletter = false
        )
        val session = (koin.get<RegisterUserUseCase>()(input, AuthResponse::class).blockingGet() as Success).value.cookie
        val urls = koin.get<UrlProvider>()
        koin.get<CookieStore>().setSessionCookies(
            urls.webUrl, urls.domain, CookieManager2(session.phpSessionId, session.uc, session.userId, session.userType)
        )
        return email
    }

    /** Opens the main screen as the splash does (explicitly, [extras] and [data] as given). */
    fun open(extras: Map<String, String> = emptyMap(), data: String? = null): MainActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).apply {
            extras.forEach { (key, value) -> putExtra(key, value) }
            data?.let { action = Intent.ACTION_VIEW; setData(android.net.Uri.parse(it)) }
        }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().also { idle() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] gives a value (answers come from the server on other threads). */
    fun <T> waitFor(what: String, done: () -> T?): T {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            done()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The texts shown under [view], in order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun viewWithText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { viewWithText(view.getChildAt(it), text) }
        else -> null
    }
}
