/*
 * Sends tracking calls through the real repository and remote data source to a local
 * MockWebServer, then checks the recorded request and the mapped result. The data source gets two
 * base URLs from the same server, an API root under /api/v3/ and a web root at /, and each test
 * shows which call goes to which. Each test queues one response, blocks on the Rx single, then
 * takes the request the server recorded.
 */
package net.wellavik.core.core_domain_tracking

import com.google.gson.JsonParser
import java.net.URLDecoder
import net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.RemoteTrackingDataSourceImpl
import net.wellavik.core.core_domain_tracking.data.repositories.TrackingRepositoryImpl
import net.wellavik.core.core_domain_tracking.domain.entities.SendInternalTrackingsInput
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.interfaces.NetworkManager
import net.wellavik.libraries.httpclient.client.HttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackingRequestsTest {

    /**
     * One server per test instance; server.url starts it on first use, and tearDown shuts it down.
     */
    private val server = MockWebServer()

    /**
     * Lazy, so the server starts only when a test first reaches the repository; the network
     * manager always reports connected, so the request is sent.
     */
    private val repository by lazy {
        TrackingRepositoryImpl(
            RemoteTrackingDataSourceImpl(
                HttpClient(),
                server.url("/api/v3/").toString(),
                server.url("/").toString(),
                object : NetworkManager {
                    override fun isConnected() = true
                }
            )
        )
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun `an internal tracking goes to the web root as one JSON field under the server's names`() {
        // An empty MockResponse answers 200 with no body, and the repository maps that reply to
        // Success(true).
        server.enqueue(MockResponse())
        // SingleTrack takes its fields by position, and the first one is read back as idCategory;
        // on the wire the Kotlin property names are renamed, so insertZone becomes zona-insert,
        // newsletter becomes Boletin and fullName becomes NombreCompleto.
        val input = SendInternalTrackingsInput(
            SendInternalTrackingsInput.SingleTrack(
                "2",
                "1",
                "guid-1",
                SendInternalTrackingsInput.ExtraData(insertZone = "menu"),
                SendInternalTrackingsInput.Fields(newsletter = 1, fullName = "Ana")
            )
        )

        val result = repository.sendInternalTrackings(input).blockingGet()

        val request = server.takeRequest()
        assertEquals("POST /trace/internalTracking.php", "${request.method} ${request.path}")
        val body = request.body.readUtf8()
        // The body is a single form field, trackings, whose URL-encoded value is a JSON object;
        // removing the prefix and decoding it yields that JSON, with the track under singleTrack.
        val track = JsonParser.parseString(URLDecoder.decode(body.removePrefix("trackings="), "UTF-8"))
            .asJsonObject.getAsJsonObject("singleTrack")
        assertEquals("2", track["idCategory"].asString)
        assertEquals("menu", track.getAsJsonObject("extraData")["zona-insert"].asString)
        assertEquals(1, track.getAsJsonObject("fields")["Boletin"].asInt)
        assertEquals("Ana", track.getAsJsonObject("fields")["NombreCompleto"].asString)
        assertEquals(Success(true), result)
    }

    @Test
    fun `an experiment goes to the API as form fields and a 404 answers NotFound`() {
        // The only queued reply is a 404, so the NotFound error comes from the repository's
        // mapping of that status.
        server.enqueue(MockResponse().setResponseCode(404))

        val result = repository.trackExperimentInfo("native_inbox_v2", "enabled", "android").blockingGet()

        val request = server.takeRequest()
        assertEquals("POST /api/v3/mobile/events", "${request.method} ${request.path}")
        // The three arguments become the experiment, value and type form fields, in that order.
        assertEquals("experiment=native_inbox_v2&value=enabled&type=android", request.body.readUtf8())
        assertTrue((result as Failure).error is NotFound)
    }
}
