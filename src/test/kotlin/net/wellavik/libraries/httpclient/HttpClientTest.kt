/*
 * Runs HttpClient against a local MockWebServer through a one-call Retrofit interface. The first
 * test checks which headers reach the server when fixed headers and per-call providers name the
 * same header. The second checks what registered listeners hear for an error status and for a
 * dropped connection.
 */
package net.wellavik.libraries.httpclient

import java.io.IOException
import net.wellavik.libraries.httpclient.client.HttpCallListener
import net.wellavik.libraries.httpclient.client.HttpCallSummary
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libraries.httpclient.client.RequestHeader
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class HttpClientTest {

    /**
     * A single GET of ping, answered with the raw body.
     */
    interface PingApi {
        @GET("ping")
        fun ping(): Call<ResponseBody>
    }

    /**
     * Each test instance gets its own server, which tearDown shuts.
     */
    private val server = MockWebServer()

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun `fixed headers are sent and per-call providers replace them or add nothing`() {
        // The answer is queued before the call. MockWebServer starts on its first url call.
        server.enqueue(MockResponse().setBody("pong"))
        val client = HttpClient()
        client.addHeader(RequestHeader("Accept", "application/json"))
        client.addHeader(RequestHeader("x-app-connection-type", "wifi"))
        // The provider's value differs from the fixed wifi value, so the sent header shows which
        // one won.
        var connection = "4g"
        client.setHeaderProviders(
            listOf(
                { RequestHeader("x-app-connection-type", connection) },
                { null }
            )
        )

        // execute runs the call on this thread and returns when the answer is in.
        client.create(PingApi::class.java, server.url("/").toString()).ping().execute()

        val request = server.takeRequest()
        assertEquals("application/json", request.getHeader("Accept"))
        // values lists every copy of the header. There is one, 4g, and no wifi, so the provider's
        // header replaced the fixed one instead of adding a second.
        assertEquals(listOf("4g"), request.headers.values("x-app-connection-type"))
        // The provider that returns null adds no header, and no Cookie goes out with this client.
        assertNull(request.getHeader("Cookie"))
    }

    @Test
    fun `listeners hear of failed calls, with the body or the transport error`() {
        val heard = mutableListOf<HttpCallSummary>()
        val client = HttpClient()
        client.addListener(object : HttpCallListener {
            override fun onHttpCall(httpCallSummary: HttpCallSummary) {
                heard.add(httpCallSummary)
            }
        })
        val api = client.create(PingApi::class.java, server.url("/").toString())
        // Only one answer is queued, and the second call finds no server at all.
        server.enqueue(MockResponse().setResponseCode(403).setBody("Session cookie invalid"))

        val answer = api.ping().execute()
        // Shutting the server between the calls makes the second one fail in transport. Its
        // IOException is caught and ignored.
        server.shutdown()
        try {
            api.ping().execute()
        } catch (expected: IOException) {
        }

        // The listener's message holds the body's text, yet the caller can still read the body.
        assertEquals("Session cookie invalid", answer.errorBody()?.string())
        // Destructuring needs at least two summaries, or it throws. They come in the order of the
        // calls.
        val (forbidden, dropped) = heard
        assertFalse(forbidden.isSuccessful)
        assertEquals(403, forbidden.code)
        assertEquals("Session cookie invalid", forbidden.message)
        // The summary keeps the full URL, including the path.
        assertEquals(server.url("/ping").toString(), forbidden.url)
        assertFalse(dropped.isSuccessful)
        // The dropped call never got an answer, so its code is 0.
        assertEquals(0, dropped.code)
    }
}
