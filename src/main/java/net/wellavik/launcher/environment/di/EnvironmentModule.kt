/*
 * Builds a Koin module that registers two KeyValueStore singletons, told apart only by name
 * qualifier, plus a UrlProvider built on the public one. The Context is resolved from the Koin
 * graph, so a Context definition must be loaded alongside this module.
 */
package net.wellavik.launcher.environment.di

import android.content.Context
import androidx.preference.PreferenceManager
import net.wellavik.launcher.environment.classes.SharedPreferencesStore
import net.wellavik.launcher.environment.interfaces.KeyValueStore
import net.wellavik.launcher.environment.interfaces.EnvironmentStrings
import net.wellavik.launcher.environment.providers.DefaultUrlProvider
import net.wellavik.launcher.environment.providers.UrlProvider
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

fun createPreferencesModule(stringsProvider: EnvironmentStrings, stringResId: Int, preferencesName: String) = module {
    single(named("publicPreferences")) {
        // Backed by the app's default shared preferences, and this is the store DefaultUrlProvider
        // reads its domain settings from.
        SharedPreferencesStore(PreferenceManager.getDefaultSharedPreferences(get()))
    } bind KeyValueStore::class
    single(named("privatePreferences")) {
        // Uses the caller-given file name in private mode.
        SharedPreferencesStore(get<Context>().getSharedPreferences(preferencesName, Context.MODE_PRIVATE))
    } bind KeyValueStore::class
    single {
        // stringsProvider and stringResId are captured from the function arguments and passed
        // through only for displayName.
        DefaultUrlProvider(get<KeyValueStore>(named("publicPreferences")), stringsProvider, stringResId)
    } bind UrlProvider::class
}
