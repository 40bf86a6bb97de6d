/*
 * Registers the preference use cases with Koin. Each one is a factory, so every injection builds a
 * new instance around the PreferenceStore that get() resolves from the Koin graph.
 */
package net.wellavik.libs.lib_preferences.di

import net.wellavik.libs.lib_preferences.usecases.promotedwwslayer.gettpromotedwwslayervisibility.GetPromotedWwsLayerVisibilityUseCase
import net.wellavik.libs.lib_preferences.usecases.promotedwwslayer.hidepromotedwwslayer.HidePromotedWwsLayerUseCase
import net.wellavik.libs.lib_preferences.usecases.trackexperimentinfo.gettrackexperimentinfodone.GetTrackExperimentInfoDoneUseCase
import net.wellavik.libs.lib_preferences.usecases.trackexperimentinfo.savetrackexperimentinfodone.SaveTrackExperimentInfoDoneUseCase
import net.wellavik.libs.lib_preferences.usecases.userinfo.auth.saveauth.SaveAuthUseCase
import net.wellavik.libs.lib_preferences.usecases.userinfo.backgroundphoto.savebackgroundphoto.SaveBackgroundPhotoUseCase
import net.wellavik.libs.lib_preferences.usecases.userinfo.weddingdate.saveweddingdate.SaveWeddingDateUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Use cases over the app's default preferences (the PreferenceStore of the commons module).
 */
fun createLibPreferencesModule(): Module = module {
    factory { SaveAuthUseCase(get()) }
    factory { SaveWeddingDateUseCase(get()) }
    factory { SaveBackgroundPhotoUseCase(get()) }
    // This get and save pair both build their keys through trackExperimentInfoDoneKey, so a value
    // saved for an experiment and user is read back under the same key.
    factory { GetTrackExperimentInfoDoneUseCase(get()) }
    factory { SaveTrackExperimentInfoDoneUseCase(get()) }
    // Both layer use cases share the PROMOTED_WWS_LAYER_HIDDEN_AT key, so the visibility check
    // reads the time that the hide use case writes.
    factory { GetPromotedWwsLayerVisibilityUseCase(get()) }
    factory { HidePromotedWwsLayerUseCase(get()) }
}
