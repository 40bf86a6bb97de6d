package net.wellavik.planner.features.inbox

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.net.URL
import java.net.URLEncoder
import java.util.Base64
import net.wellavik.host.Device
import mx.com.wellavik.launcher.R
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthResponse
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserUseCase
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieManager2
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.libraries.base.classes.Success
import org.koin.core.Koin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * Where the inbox tests meet the app: a signed-in user, the screens hosted as the main screen
 * hosts them (until it is in the build, in a plain activity with the app's theme), and the other
 * side of the conversations (the web's request form and the contacts' replies), which reaches
 * the stand-in server over HTTPS as the web and the vendors' tools would.
 */
class InboxHost(private val koin: Koin, private val server: StubServer) {

    lateinit var session: CookieManager2
        private set

    /** Registers [email] and signs the app in with it, as the app does after a sign-up. */
    fun signIn(email: String, name: String = "Lena"): CookieManager2 {
        val input = RegisterUserInput(
            userName = name, userEmail = email, userPassword = "secret1", weddingDate = "15/06/2031",
            countryId = "ES", cityId = "", cityCountryId = "", role = "bride", newsletter = false
        )
        val cookie = (koin.get<RegisterUserUseCase>()(input, AuthResponse::class).blockingGet() as Success).value.cookie
        session = CookieManager2(cookie.phpSessionId, cookie.uc, cookie.userId, cookie.userType)
        val urls = koin.get<UrlProvider>()
        koin.get<CookieStore>().setSessionCookies(urls.webUrl, urls.domain, session)
        return session
    }

    /** The web's request form: a conversation with a new vendor. Answers its conversation id. */
    fun requestVendor(vendorName: String, body: String = "Hello, are you free on our date?", phone: String? = null): Int =
        call("inbox/leads", mapOf("vendorName" to vendorName, "body" to body, "guests" to "120", "phone" to phone), session)
            .substringAfter("\"conversationId\":").takeWhile { it.isDigit() }.toInt()

    /** A contact writes: the vendor of [conversationId], maybe asking for a payment (cents) or leaving. */
    fun vendorWrites(conversationId: Int, body: String, paymentTitle: String? = null, paymentCents: Int? = null, closed: Boolean = false): String =
        call("inbox/replies", mapOf("conversationId" to "$conversationId", "body" to body,
            "paymentTitle" to paymentTitle, "paymentAmount" to paymentCents?.toString(), "closed" to "$closed"), null)

    /** A friend writes to the account of [email] through the web. */
    fun friendWrites(email: String, name: String, body: String): String =
        call("inbox/replies", mapOf("to" to email, "name" to name, "body" to body), null)

    private fun call(path: String, params: Map<String, String?>, session: CookieManager2?): String {
        val connection = Device.open(URL("https://api.stub.test:${server.port()}/core/v1/$path"))
        val auth = System.getProperty("kalues.apiAuthUser") + ":" + System.getProperty("kalues.apiAuthPwd")
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(auth.toByteArray()))
        session?.let { connection.setRequestProperty("Cookie", "PHPSESSID=${it.phpSessionId}") }
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { out ->
            out.write(params.filterValues { it != null }.entries
                .joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }.toByteArray())
        }
        return connection.inputStream.use { it.readBytes().decodeToString() }
    }

    /** Shows [fragment] in an activity with the app's theme, as the main screen's tabs would. */
    fun <F : Fragment> show(fragment: F): F {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    companion object {
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /** The shown views under this one (itself included), depth first. */
        fun View.shownViews(): List<View> =
            if (!isShown) emptyList()
            else listOf(this) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).shownViews() } } ?: emptyList())

        /** Clicks the first shown view with [text] (or that description), or its clickable parent. */
        fun View.clickText(text: String) {
            var view: View? = shownViews().firstOrNull { (it as? TextView)?.text?.toString() == text || it.contentDescription?.toString() == text }
                ?: throw AssertionError("no view shows \"$text\" among " + shownViews().mapNotNull { (it as? TextView)?.text })
            while (view != null && !view.isClickable) view = view.parent as? View
            view!!.performClick()
            idle()
        }

        fun View.texts(): List<String> = shownViews().mapNotNull { (it as? TextView)?.text?.toString() }.filter { it.isNotEmpty() }

        /** Lets the main looper run until [done] holds (the calls go to the server meanwhile). */
        fun waitUntil(what: String, done: () -> Boolean) {
            repeat(1000) {
                idle()
                if (done()) return
                Thread.sleep(10)
            }
            throw AssertionError("timed out waiting for $what")
        }
    }
}
