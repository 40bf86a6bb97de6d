/*
 * Serializes all remote config flags into Base64-encoded JSON for the x-app-exp request header.
 */
package net.wellavik.framework.network

import android.util.Base64
import com.google.gson.Gson
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.libraries.base.extensions.toInt

object ExperimentEncoder {
    fun encodeExperiments(remoteConfigManager: RemoteConfigManager): String {
        val pairs = remoteConfigManager.getAllFlags().mapValues { it.value.toInt().toString() }
        // Each flag becomes its own single-entry map, so the JSON holds a list of one-key objects.
        val experimentsObject = pairs.map { mapOf(it.toPair()) }
        val experiments = mapOf(Pair("exp", experimentsObject))
        // If toInt gives 1 for flag a and 0 for flag b, the JSON is {"exp":[{"a":"1"},{"b":"0"}]}.
        val experimentsJson = Gson().toJson(experiments)
        return Base64.encodeToString(experimentsJson.toByteArray(), Base64.NO_WRAP)
    }
}
