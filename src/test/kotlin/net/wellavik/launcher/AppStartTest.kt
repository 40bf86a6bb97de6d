/*
 * Boots the whole app under Robolectric with MainApplication and drives its startup screens
 * through the real Koin graph. startApp calls Device.prepare with optional preferences before the
 * lazily created application is first fetched, so the app starts with those values. endApp ends
 * the Device process and clears the firebase.remoteconfig system properties that tests set, so no
 * value carries into the next test. Screens are built with Robolectric activity controllers, and
 * startedBy polls because the splash starts its next screen only after background work.
 */
package net.wellavik.launcher

import android.app.Activity
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.PreferenceManager
import com.example.feature_debug_options.R as DebugR
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import mx.com.wellavik.launcher.R
import net.wellavik.host.Device
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.commons.utils.FacebookSdkInitializer
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.commons.utils.PushTokenHandler
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.screens.deeplink.DeepLinkActivity
import net.wellavik.launcher.presentation.screens.main.MainActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.launcher.presentation.screens.updatinglayer.UpgradeLayerActivity
import net.wellavik.launcher.tracking.nonfatalerrors.NonFatalErrors
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.launcher.utils.TutorialStatus
import net.wellavik.libraries.httpclient.client.HttpClient
import net.wellavik.libraries.httpclient.client.HttpClientConfig
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.planner.android.managers.handler.WebviewCookieJar
import net.wellavik.planner.core_surveys.managers.SurveyController
import net.wellavik.planner.features.debug_options.ShakeDebugMenu
import net.wellavik.planner.libs.lib_consent.managers.ConsentController
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import retrofit2.Call
import retrofit2.http.GET

/**
 * The start's jobs as the app runs them: MainApplication boots on the device stand-in, then the
 * splash, the upgrade layer, deep links and the debug options go through the app's own classes and
 * Koin graph.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MainApplication::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppStartTest {

    /**
     * Minimal Retrofit interface with one GET to probe, used to send a request through the app's
     * configured HttpClient.
     */
    private interface Probe {
        @GET("probe")
        fun probe(): Call<Void>
    }

    /**
     * Reads the current global Koin context on each access, because each test boots a new
     * application.
     */
    private val koin get() = KoinContextHandler.get()

    @After
    fun endApp() {
        // Ending the process and clearing the remote-config properties resets the process-wide
        // state a test may have changed.
        Device.endProcess()
        System.clearProperty("firebase.remoteconfig.upgrade_minimum_version")
        System.clearProperty("firebase.remoteconfig.upgrade_screen_title")
        System.clearProperty("firebase.remoteconfig.upgrade_screen_message")
        System.clearProperty("firebase.remoteconfig.upgrade_screen_appstore_url")
    }

    /**
     * Device.prepare must run before RuntimeEnvironment.getApplication: with LazyApplication ON,
     * the application is created on that first call, so the prepared preferences are in place when
     * it starts.
     */
    private fun startApp(preferences: Map<String, String> = emptyMap()) =
        Device.prepare(preferences).let { RuntimeEnvironment.getApplication() }

    /** The activity [activity] starts once its background work is done (the splash waits for remote config). */
    private fun startedBy(activity: Activity): Intent? {
        // Up to 100 rounds of draining the main looper and sleeping 20 ms, about two seconds in
        // all; it returns the first started activity as soon as one appears, and null means
        // nothing started in that time.
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    private fun splash(intent: Intent = Intent()): Intent? {
        val app = RuntimeEnvironment.getApplication()
        // The caller's intent is reused with its class set to SplashScreenActivity, so its extras
        // reach the splash; setup runs create, start and resume.
        return startedBy(Robolectric.buildActivity(SplashScreenActivity::class.java, intent.setClass(app, SplashScreenActivity::class.java)).setup().get())
    }

    @Test
    fun `the app starts whole, every member it injects resolves and its HTTP calls carry the app's headers`() {
        startApp()
        // Each type is looked up by its KClass, with no qualifier and no parameters; Koin throws
        // on a missing definition, so the loop stops at the first type that does not resolve.
        listOf(
            TrackingService::class, HttpClientConfig::class, WebviewCookieJar::class, NonFatalErrors::class,
            EventsStreams::class, ConsentController::class, SurveyController::class, UrlProvider::class,
            UserDataStore::class, FeatureFlags::class, RemoteConfigManager::class, FacebookSdkInitializer::class,
            CookieStore::class, UserAgentProvider::class, TutorialStatus::class, PushTokenHandler::class
        ).forEach { assertNotNull(it.simpleName, koin.get<Any>(it, null, null)) }

        // A 500 with the body down makes the call fail, which sends it to the error stream checked
        // at the end.
        val server = MockWebServer().apply { enqueue(MockResponse().setResponseCode(500).setBody("down")) }
        server.start()
        // execute runs synchronously, so the request has reached the server before takeRequest.
        koin.get<HttpClient>().create(Probe::class.java, server.url("/").toString()).probe().execute()
        val request = server.takeRequest()
        server.shutdown()

        // the stand-in settings planner-app / local-stand-in (stubs/native/kalues.properties)
        assertEquals("Basic cGxhbm5lci1hcHA6bG9jYWwtc3RhbmQtaW4=", request.getHeader("Authorization"))
        // Headers the app's HttpClient adds: the version, device id and partner key have fixed
        // expected values, while the experiment and connection-type headers only need to be
        // present.
        assertEquals("application/json", request.getHeader("Accept"))
        assertEquals("8.17.2", request.getHeader("x-app-users-android"))
        assertEquals(Device.ANDROID_ID, request.getHeader("x-app-users-android-customer-user-id"))
        assertEquals("local", request.getHeader("x-app-partner-key"))
        assertNotNull(request.getHeader("x-app-exp"))
        assertNotNull(request.getHeader("x-app-connection-type"))
        // the failed call went to the app's error stream
        shadowOf(Looper.getMainLooper()).idle()
        // The error text includes the failed call's path, so it contains probe.
        assertTrue(koin.get<EventsStreams>().errorText.value!!.content.contains("probe"))
    }

    @Test
    fun `the splash opens the upgrade layer, then onboarding while it is pending, then the main screen`() {
        startApp()
        // A minimum version of 9.0.0 is above the 8.17.2 the app reports, so the splash opens the
        // upgrade layer.
        System.setProperty("firebase.remoteconfig.upgrade_minimum_version", "9.0.0")
        assertEquals(UpgradeLayerActivity::class.java.name, splash()?.component?.className)

        // Without a minimum version, the tutorial flag decides next: while it is unset, the splash
        // opens onboarding.
        System.clearProperty("firebase.remoteconfig.upgrade_minimum_version")
        assertEquals(OnBoardingActivity::class.java.name, splash()?.component?.className)

        // commit writes TutorialActivity$Show synchronously, so the next splash already sees it
        // and skips onboarding.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("TutorialActivity\$Show", true).commit()
        // A push intent carries its link in extra U, and the splash forwards it to MainActivity as
        // extra URL; a splash without U forwards no URL.
        val push = splash(Intent().putExtra("U", "https://www.stub.test/tools/Checklist"))
        assertEquals(MainActivity::class.java.name, push?.component?.className)
        assertEquals("https://www.stub.test/tools/Checklist", push?.getStringExtra("URL"))

        val plain = splash()
        assertEquals(MainActivity::class.java.name, plain?.component?.className)
        assertEquals(null, plain?.getStringExtra("URL"))
    }

    @Test
    fun `a splash that the system recreates before its fetch ends opens the next screen once`() {
        val app = startApp()
        // The fetch's background steps wait for the test's own scheduler, so it ends after the recreation.
        val scheduler = TestScheduler()
        // Both the io and computation schedulers are routed to the TestScheduler, so no background
        // step runs until triggerActions.
        RxJavaPlugins.setIoSchedulerHandler { scheduler }
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        try {
            // recreate replaces the splash while its fetch is still waiting on the scheduler.
            Robolectric.buildActivity(SplashScreenActivity::class.java, Intent(app, SplashScreenActivity::class.java)).setup().recreate()
            // Five rounds of running due scheduler work and then the main looper give chained
            // background and main-thread steps room to finish.
            repeat(5) {
                scheduler.triggerActions()
                shadowOf(Looper.getMainLooper()).idle()
            }
        } finally {
            // The handlers are reset even if the steps above throw, so later tests get the normal
            // schedulers.
            RxJavaPlugins.setIoSchedulerHandler(null)
            RxJavaPlugins.setComputationSchedulerHandler(null)
        }
        // Drains every activity started on the application's shadow; a single OnBoardingActivity
        // shows the recreated splash did not open the next screen twice.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertEquals(listOf(OnBoardingActivity::class.java.name), started)
    }

    @Test
    fun `the upgrade layer shows the remote title and message and opens the store`() {
        startApp()
        // The title, message and store URL come from remote config and are set before the splash
        // runs.
        System.setProperty("firebase.remoteconfig.upgrade_screen_title", "New version")
        System.setProperty("firebase.remoteconfig.upgrade_screen_message", "Update to keep planning")
        System.setProperty("firebase.remoteconfig.upgrade_screen_appstore_url", "https://store.example/app")
        // The splash's result is ignored; it runs so its remote config fetch has happened before
        // the layer is created.
        splash()

        val layer = Robolectric.buildActivity(UpgradeLayerActivity::class.java).setup().get()
        assertEquals("New version", layer.findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Update to keep planning", layer.findViewById<TextView>(R.id.message).text.toString())
        // Clicking download starts an ACTION_VIEW intent on the remote store URL.
        layer.findViewById<TextView>(R.id.download).performClick()
        val store = shadowOf(layer).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://store.example/app", store.dataString)
    }

    @Test
    fun `a view link is forwarded to the main screen with its URL`() {
        startApp()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.stub.test/tools/Guests"))
        // setup runs onCreate, where the activity forwards the link to MainActivity and finishes
        // itself.
        val activity = Robolectric.buildActivity(DeepLinkActivity::class.java, link).setup().get()

        val forwarded = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, forwarded.component?.className)
        assertEquals("https://www.stub.test/tools/Guests", forwarded.getStringExtra("URL"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun `the debug options change the domain and a flag, and the app reads them back`() {
        val app = startApp()
        // Robolectric's SensorManager has no accelerometer unless one is added, and the shake
        // detection listens on it.
        val sensorManager = app.getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).addSensor(accelerometer)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Showing the menu starts listening for shakes; the dialog appears only after a shake is
        // detected.
        koin.get<ShakeDebugMenu>().show(activity, activity.layoutInflater)
        // 21 samples 30 ms apart, timestamped in nanoseconds from one second, each with 20 on all
        // three axes: a steady strong motion over about 600 ms that opens the debug dialog.
        for (sample in 0..20) {
            shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setTimestamp(1_000_000_000L + sample * 30_000_000L).setValues(floatArrayOf(20f, 20f, 20f)).build()
            )
        }
        // The latest dialog is the debug menu; the test edits its domain field and native
        // checklist switch, then confirms.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(DebugR.id.domain)!!.setText("staging.stub.test")
        dialog.findViewById<SwitchCompat>(DebugR.id.native_checklist)!!.isChecked = true
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling lets any main-thread work from the confirm run before the values are read back.
        shadowOf(Looper.getMainLooper()).idle()

        // staging.stub.test replaces the default domain, and the default www and api hosts stay in
        // front of it.
        val urls = koin.get<UrlProvider>()
        assertEquals("https://www.staging.stub.test", urls.webUrl)
        assertEquals("https://api.staging.stub.test/app_users", urls.appUsersUrl)
        assertTrue(koin.get<FeatureFlags>().nativeChecklistEnabled)
    }
}
