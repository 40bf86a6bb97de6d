package net.wellavik.launcher.utils

import android.app.Application
import android.provider.Settings
import com.squareup.okhttp.OkHttpClient
import java.lang.reflect.Proxy
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.data.utils.InMemoryUserDataStore
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.libraries.lib_events.implementations.EventsImpl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Where a web link leads: WebUrlResolver reads the first redirect of a HEAD request, and
 * HttpRedirectResolver hands the redirect target or an error to its callbacks.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UrlResolverRulesTest {

    private val server = MockWebServer().apply { start() }
    private val webUrl = server.url("/").toString().removeSuffix("/")

    private inline fun <reified T> fake(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    private val resolver = WebUrlResolver(
        RuntimeEnvironment.getApplication(),
        OkHttpClient(),
        fake<UrlProvider> { if (it == "getWebUrl") webUrl else "" },
        InMemoryUserDataStore(),
        fake<RemoteConfigManager> { if (it == "getAllFlags") emptyMap<String, Boolean>() else null },
        fake<CookieStore> { "" },
        EventsImpl(),
        fake<UserAgentProvider> { null }
    )

    @Before
    fun setUp() {
        // A device always has one; the headers carry it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun relativeRedirectIsResolvedAgainstTheWebUrl() {
        server.enqueue(MockResponse().setResponseCode(302).setHeader("Location", "/tools/checklist"))

        val target = resolver.getLocalizedString(RuntimeEnvironment.getApplication(), "/app/tasks")

        assertEquals("$webUrl/tools/checklist", target)
        val request = server.takeRequest()
        assertEquals("HEAD", request.method)
        assertEquals("/app/tasks", request.path)
    }

    @Test
    fun excludedFileLinkIsNotAskedAndResolvesToNothing() {
        val target = resolver.getLocalizedString(RuntimeEnvironment.getApplication(), "/files/guide.pdf")

        assertEquals("", target)
        assertEquals(0, server.requestCount)
    }

    @Test
    fun redirectResolverReportsTheLocationOfARedirect() {
        server.enqueue(MockResponse().setResponseCode(301).setHeader("Location", "/moved"))

        assertEquals(URL("$webUrl/moved"), resolveRedirect("$webUrl/old"))
    }

    @Test
    fun redirectResolverReportsAnErrorForAFailedResponse() {
        server.enqueue(MockResponse().setResponseCode(404).setHeader("Location", "/elsewhere"))

        assertNull(resolveRedirect("$webUrl/missing"))
    }

    /** The redirect target, or null when the error callback ran. */
    private fun resolveRedirect(url: String): URL? {
        val done = CountDownLatch(1)
        var location: URL? = null
        HttpRedirectResolver(RuntimeEnvironment.getApplication(), resolver)
            .resolveRedirect(URL(url), { location = it; done.countDown() }, { done.countDown() })
        done.await(10, TimeUnit.SECONDS)
        return location
    }
}
