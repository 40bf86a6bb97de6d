/*
 * Opens the debug options dialog whenever the device is shaken. show replaces any running
 * ShakeDetector with one whose listener shows a lazily created DebugOptionsDialog;
 * stopShakeDetection stops and drops it.
 */
package net.wellavik.planner.features.debug_options

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.hardware.SensorManager
import android.view.LayoutInflater
import androidx.preference.PreferenceManager
import com.squareup.seismic.ShakeDetector
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.environment.providers.UrlProvider

class ShakeDebugMenu(
    app: Application,
    private val appVersion: String,
    private val endpointsConfig: UrlProvider,
    private val flagSystemManager: FeatureFlags,
) {
    private val sensorManager: SensorManager =
        app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    /**
     * The infix and binds tighter than !=, so this is (flags and FLAG_DEBUGGABLE) != 0, true only
     * when that bit is set.
     */
    private val debuggable = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    private val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(app)
    /**
     * Built on the first shake and reused afterwards, so every shake reaches the same open-dialog
     * guard.
     */
    private val lazyDialog =
        lazy {
            DebugOptionsDialog(
                debuggable,
                sharedPreferences,
                appVersion,
                endpointsConfig,
                flagSystemManager,
            )
        }

    private var shakeDetector: ShakeDetector? = null

    fun show(
        context: Context,
        layoutInflater: LayoutInflater,
        silentChanges: Boolean = false,
    ) {
        // Stopping first keeps at most one detector registered, so calling show twice never
        // doubles the shake listeners.
        stopShakeDetection()
        shakeDetector =
            ShakeDetector(
                ShakeDetector.Listener {
                    resolveDialog().show(context, layoutInflater, silentChanges)
                },
            )

        shakeDetector?.start(sensorManager)
    }

    fun stopShakeDetection() {
        shakeDetector?.stop()
        shakeDetector = null
    }

    private fun resolveDialog() = lazyDialog.value
}
