package net.wellavik.libs.lib_preferences.usecases.promotedwwslayer.hidepromotedwwslayer

import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.libs.lib_preferences.usecases.promotedwwslayer.PROMOTED_WWS_LAYER_HIDDEN_AT

/**
 * Records that the user closed the promoted wedding website layer now.
 */
class HidePromotedWwsLayerUseCase(private val preferenceStore: PreferenceStore) {
    operator fun invoke() {
        preferenceStore.putLong(PROMOTED_WWS_LAYER_HIDDEN_AT, System.currentTimeMillis())
    }
}
