package net.wellavik.libs.lib_preferences.usecases.promotedwwslayer.gettpromotedwwslayervisibility

import java.util.concurrent.TimeUnit
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.libs.lib_preferences.usecases.promotedwwslayer.PROMOTED_WWS_LAYER_HIDDEN_AT

/**
 * The promoted wedding website layer shows again once hiddenDays days have passed since it was
 * closed; a layer never closed is visible.
 */
class GetPromotedWwsLayerVisibilityUseCase(private val preferenceStore: PreferenceStore) {
    fun execute(hiddenDays: Int): Boolean {
        if (!preferenceStore.contains(PROMOTED_WWS_LAYER_HIDDEN_AT)) return true
        val hiddenAt = preferenceStore.getLong(PROMOTED_WWS_LAYER_HIDDEN_AT)
        return System.currentTimeMillis() - hiddenAt >= TimeUnit.DAYS.toMillis(hiddenDays.toLong())
    }
}
