package net.wellavik.planner.features.inbox

import androidx.fragment.app.Fragment
import java.net.URL
import java.net.URLEncoder
import java.util.Base64
import net.wellavik.host.Device
import net.wellavik.launcher.MainScreenHost
import net.wellavik.launcher.commons.legacycode.managers.cookies.SessionCookies
import org.koin.core.Koin
import stubserver.StubServer

/**
 * Where the inbox tests meet the app: started with the native inbox on, a signed-in user, the
 * inbox's screens opened on the main screen by the web site's links to them, and the other side
 * of the conversations (the web's request form and the contacts' replies), which reaches the
 * stand-in server over HTTPS as the web and the vendors' tools would.
 */
class InboxHost(private val server: StubServer) {

    val koin: Koin = MainScreenHost.startApp(server, mapOf("PREF_NATIVE_INBOX" to true))
    lateinit var session: SessionCookies
        private set

    /** Registers [email] and signs the app in with it, as the app does after a sign-up. */
    fun signIn(email: String, name: String = "Lena"): SessionCookies =
        MainScreenHost.signIn(koin, name, email, weddingDate = "15/06/2031").also { session = it }

    /** Opens the main screen and follows the page's link to [path] (the inbox, a conversation). */
    fun open(path: String): Fragment = MainScreenHost.follow(MainScreenHost.open(), path)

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

    private fun call(path: String, params: Map<String, String?>, session: SessionCookies?): String {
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
}
