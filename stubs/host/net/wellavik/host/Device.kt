package net.wellavik.host

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.Settings
import androidx.core.content.FileProvider
import java.io.File
import java.net.URL
import java.security.KeyStore
import java.nio.file.Files
import java.time.Duration
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowSystemClock
import stubserver.StubServer

/**
 * Stand-in for the device the app runs on (Robolectric is its host here). Before the app starts it
 * gives the device an id and an uptime, and puts the app's stored settings in place, as a device
 * that already had them would; the app then reads them with its own code. Needs
 * @LazyApplication(ON), so that the app is created only on RuntimeEnvironment.getApplication().
 */
object Device {
    const val PACKAGE = "mx.com.wellavik.launcher"
    const val ANDROID_ID = "5a1d0c0ffee0b10d"

    /**
     * [preferences] go to the app's default preferences (the file PreferenceManager reads), e.g.
     * the App$Domain* keys DefaultUrlProvider reads (strings) or the debug options' feature flags
     * (booleans).
     */
    fun prepare(preferences: Map<String, Any> = emptyMap()) {
        // A device has been up for a while (screens drop clicks within 1 s of the last one).
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
        // Its shared folders (Download, Pictures...) are in its external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath())
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, ANDROID_ID)
        if (preferences.isNotEmpty()) {
            val dir = File(RuntimeEnvironment.getTempDirectory().create("$PACKAGE-dataDir").toFile(), "shared_prefs")
            dir.mkdirs()
            val entries = preferences.entries.joinToString("\n") { (name, value) ->
                if (value is Boolean) "    <boolean name=\"${xml(name)}\" value=\"$value\" />"
                else "    <string name=\"${xml(name)}\">${xml(value.toString())}</string>"
            }
            File(dir, "${PACKAGE}_preferences.xml")
                .writeText("<?xml version='1.0' encoding='utf-8' standalone='yes' ?>\n<map>\n$entries\n</map>\n")
        }
    }

    /**
     * What the system does for the app's start and Robolectric leaves out: the content providers
     * its manifest declares are created (the process lifecycle's start-up, the file sharing).
     */
    fun startProviders() {
        val app = RuntimeEnvironment.getApplication()
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
    }

    /**
     * What ending the app's process drops: the Koin graph, the Firebase apps it started, the
     * FileProvider's folders (kept per process) and the process lifecycle's count of started screens
     * (a test JVM starts the app once per test).
     */
    fun endProcess() {
        org.koin.core.context.stopKoin()
        com.google.firebase.FirebaseApp.clearInstancesForTest()
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        val process = androidx.lifecycle.ProcessLifecycleOwner.get()
        mapOf("mStartedCounter" to 0, "mResumedCounter" to 0, "mPauseSent" to true, "mStopSent" to true,
            "mRegistry" to androidx.lifecycle.LifecycleRegistry(process)).forEach { (name, value) ->
            process.javaClass.getDeclaredField(name).apply { isAccessible = true }.set(process, value)
        }
    }

    /** Starts the stand-in REST server on loopback and makes this JVM trust its certificate. */
    fun startServer(): StubServer {
        val server = StubServer.start(StubServer.Config().apply {
            port = 0
            dir = Files.createTempDirectory("stub-server")
        })
        System.setProperty("javax.net.ssl.trustStore", server.trustStore().toString())
        System.setProperty("javax.net.ssl.trustStorePassword", StubServer.TRUST_STORE_PASSWORD)
        // OkHttp 2 (the legacy calls' client), HttpsURLConnection (Glide's) and Conscrypt's default
        // trust (that of a TLS context made without trust managers, as the realtime socket's) keep the
        // TLS trust they read first for the JVM's life; a new process would read this server's certificate.
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
        val tls = SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }.socketFactory
        com.squareup.okhttp.OkHttpClient::class.java.getDeclaredField("defaultSslSocketFactory").apply { isAccessible = true }.set(null, tls)
        HttpsURLConnection.setDefaultSSLSocketFactory(tls)
        Class.forName("org.conscrypt.SSLParametersImpl").getDeclaredField("defaultX509TrustManager").apply { isAccessible = true }.set(null, null)
        return server
    }

    /**
     * A call to the stand-in server from a test, trusting the certificate of the server started last
     * (the JVM's default socket factory keeps the first one it read).
     */
    fun open(url: URL): HttpsURLConnection = (url.openConnection() as HttpsURLConnection).apply {
        val trusted = KeyStore.getInstance("JKS").apply {
            File(System.getProperty("javax.net.ssl.trustStore")).inputStream().use { load(it, System.getProperty("javax.net.ssl.trustStorePassword").toCharArray()) }
        }
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(trusted) }
        sslSocketFactory = SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }.socketFactory
    }

    /** The preference that points the app at [server] (host names resolve through stubs/server/hosts). */
    fun serverDomain(server: StubServer): Map<String, String> = mapOf("App\$Domain" to "stub.test:${server.port()}")

    private fun xml(text: String) =
        text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
}
