package net.wellavik.planner.features.debug_options

import android.content.pm.ApplicationInfo
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.preference.PreferenceManager
import com.example.feature_debug_options.R
import java.lang.reflect.Proxy
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.utils.FeatureFlagStore
import net.wellavik.launcher.commons.utils.WebViewValuesProvider
import net.wellavik.launcher.environment.providers.UrlProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class ShakeDebugMenuTest {

    private val app = RuntimeEnvironment.getApplication()

    private val urls = object : UrlProvider {
        override val webDomain = "www.wellavik.test"
        override val apiDomain = "api.wellavik.test"
        override val bpApiDomain = "bp.wellavik.test"
        override val bpApiHost = "bp"
        override val apiHost = "api"
        override val displayName = "Wellavik"
        override val domain = "wellavik.test"
        override val mobileDomain = "m.wellavik.test"
        override val mobileHost = "m"
        override val webHost = "www"
        override fun resolveShortUrl(shortUrl: String): Uri = Uri.parse(shortUrl)
    }

    /** Remote config and web experiment answer false/empty: only stored overrides matter. */
    private inline fun <reified T> answeringDefaults(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                String::class.java -> ""
                List::class.java -> emptyList<String>()
                else -> null
            }
        } as T

    @Test
    fun `a shake opens the dialog, and saving stores hosts and flags under the keys the app reads`() {
        app.applicationInfo.flags = app.applicationInfo.flags or ApplicationInfo.FLAG_DEBUGGABLE
        val sensorManager = app.getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).addSensor(accelerometer)
        val preferences = PreferenceManager.getDefaultSharedPreferences(app)
        val flags = FeatureFlagStore(preferences, answeringDefaults<RemoteConfigManager>(), answeringDefaults<WebViewValuesProvider>())
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        ShakeDebugMenu(app, "8.17.2", urls, flags).show(activity, activity.layoutInflater)
        assertTrue(ShadowDialog.getShownDialogs().isEmpty())

        // Strong acceleration on every sample for half a second is a shake.
        for (sample in 0..20) {
            val event = SensorEventBuilder.newBuilder()
                .setSensor(accelerometer)
                .setTimestamp(1_000_000_000L + sample * 30_000_000L)
                .setValues(floatArrayOf(20f, 20f, 20f))
                .build()
            shadowOf(sensorManager).sendSensorEventToListeners(event)
        }

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val domain = dialog.findViewById<EditText>(R.id.domain)!!
        assertEquals("wellavik.test", domain.text.toString())
        domain.setText("staging.wellavik.test")
        val checklist = dialog.findViewById<SwitchCompat>(R.id.native_checklist)!!
        assertFalse(checklist.isChecked)
        checklist.isChecked = true
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("staging.wellavik.test", preferences.getString("App\$Domain", null))
        assertEquals("api", preferences.getString("App\$DomainApi", null))
        assertEquals("m", preferences.getString("App\$DomainMobile", null))
        assertTrue(preferences.getBoolean(flags.checklistKey, false))
        assertFalse(preferences.getBoolean(flags.nativeInboxKey, true))
    }
}
