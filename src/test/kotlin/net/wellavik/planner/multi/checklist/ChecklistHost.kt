package net.wellavik.planner.multi.checklist

import android.os.Looper
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthResponse
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserUseCase
import net.wellavik.host.Device
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieManager2
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.libraries.base.classes.Success
import org.koin.core.Koin
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The app started on the device stand-in against the stand-in server, with a new planner signed in
 * (its session in the web view's cookies, as the app keeps it), and the screen that hosts the
 * checklist's fragments. Until the main screen is in, an AppCompatActivity hosts them.
 */
object ChecklistHost {
    private var accounts = 0

    fun startApp(server: StubServer): Koin {
        Device.prepare(Device.serverDomain(server))
        RuntimeEnvironment.getApplication()
        val koin = KoinContextHandler.get()
        val input = RegisterUserInput(
            userName = "Lena", userEmail = "planner${++accounts}@mail.com", userPassword = "secret1",
            countryId = "ES", cityId = "", cityCountryId = "", role = "bride", newsletter = false
        )
        val session = (koin.get<RegisterUserUseCase>()(input, AuthResponse::class).blockingGet() as Success).value.cookie
        val urls = koin.get<UrlProvider>()
        koin.get<CookieStore>().setSessionCookies(urls.webUrl, urls.domain, CookieManager2(session.phpSessionId, session.uc, session.userId, session.userType))
        return koin
    }

    fun show(fragment: Fragment): AppCompatActivity {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        activity.supportFragmentManager.beginTransaction().add(container.id, fragment).commitNow()
        return activity
    }

    /** Runs the main looper until [done] holds (answers come from the server on other threads). */
    fun <T> waitFor(what: String, done: () -> T?): T {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            done()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** The texts shown under [view], in order. */
    fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun viewWithText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { viewWithText(view.getChildAt(it), text) }
        else -> null
    }
}
