/*
 * Builds a Koin module that registers one shared instance per service and binds each to an
 * interface, so callers can ask for the interface instead of the concrete class. Each get() is
 * resolved by type from the container only when its singleton is first requested. Because of that,
 * the order of declarations inside the block does not matter. Every get() still needs a matching
 * binding, either here or in another loaded module. The only value supplied from outside is
 * versionName.
 */
package net.wellavik.launcher.commons.di

import android.webkit.CookieManager
import androidx.preference.PreferenceManager
import com.google.android.gms.common.GoogleApiAvailability
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.data.utils.SharedPreferenceStore
import net.wellavik.launcher.commons.domain.managers.DefaultRemoteConfigManager
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.data.utils.InMemoryMenuDataStore
import net.wellavik.launcher.commons.legacycode.data.utils.InMemoryUserDataStore
import net.wellavik.launcher.commons.legacycode.data.utils.MenuDataStore
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotManager
import net.wellavik.launcher.commons.legacycode.managers.chat.CookieGuidProvider
import net.wellavik.launcher.commons.legacycode.managers.chat.DefaultChatbotManager
import net.wellavik.launcher.commons.legacycode.managers.chat.GuidProvider
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.commons.legacycode.managers.cookies.WebCookieStore
import net.wellavik.launcher.commons.utils.AlertTimingStore
import net.wellavik.launcher.commons.utils.ExperimentCookieValuesProvider
import net.wellavik.launcher.commons.utils.FacebookSdkInitializer
import net.wellavik.launcher.commons.utils.FeatureFlagStore
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.commons.utils.FirebaseTokenHandler
import net.wellavik.launcher.commons.utils.KeyboardManager
import net.wellavik.launcher.commons.utils.MutableSwitchState
import net.wellavik.launcher.commons.utils.PreferenceAlertTimingStore
import net.wellavik.launcher.commons.utils.PushTokenHandler
import net.wellavik.launcher.commons.utils.SoftInputController
import net.wellavik.launcher.commons.utils.SwitchState
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.commons.utils.WebViewUserAgentProvider
import net.wellavik.launcher.commons.utils.WebViewValuesProvider
import net.wellavik.launcher.commons.utils.FacebookSdkInitializerImpl
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * versionName is captured by the lambda and read only by the push token handler. Each call returns
 * a new Module, so loading it twice would register the same definitions twice.
 */
fun createCommonsModule(versionName: String): Module =

    module {
        single {
            InMemoryUserDataStore()
        } binds arrayOf(UserDataStore::class)
        // Both named arguments are resolved by their declared parameter types when the chatbot
        // manager is first requested, not when the module is built.
        single {
            DefaultChatbotManager(
                guidGenerator = get(),
                preferenceUtils = get()
            )
        } binds arrayOf(ChatbotManager::class)
        single {
            CookieGuidProvider(
                cookiesManager = get(),
                preferenceUtils = get()
            )
        } binds arrayOf(GuidProvider::class)
        single {
            // The get() inside getDefaultSharedPreferences resolves the Android Context. That
            // Context must be provided outside this module, usually when the container is started.
            // The remaining two FeatureFlagStore arguments are also resolved by type.
            PreferenceManager.getDefaultSharedPreferences(get()).let {
                FeatureFlagStore(
                    it,
                    get(),
                    get(),
                )
            }
        } binds arrayOf(FeatureFlags::class)
        single {
            DefaultRemoteConfigManager()
        } binds arrayOf(RemoteConfigManager::class)
        // webview
        single {
            // Both positional arguments are matched by parameter type. Changing the constructor's
            // parameter types changes which bindings get looked up.
            ExperimentCookieValuesProvider(
                get(),
                get()
            )
        } binds arrayOf(WebViewValuesProvider::class)
        single {
            FacebookSdkInitializerImpl(get())
        } binds arrayOf(FacebookSdkInitializer::class)
        single {
            PreferenceAlertTimingStore(get())
        } binds arrayOf(AlertTimingStore::class)
        single {
            MutableSwitchState()
        } binds arrayOf(SwitchState::class)
        single {
            InMemoryMenuDataStore()
        } binds arrayOf(MenuDataStore::class)
        single {
            // GoogleApiAvailability comes from the Play Services static accessor rather than from
            // the container, so tests cannot replace it through Koin.
            FirebaseTokenHandler(
                get(),
                versionName,
                get(),
                GoogleApiAvailability.getInstance()
            )
        } binds arrayOf(PushTokenHandler::class)
        single {
            // CookieManager.getInstance() returns the process-wide WebView cookie manager. It is
            // fetched once, when this store is first resolved.
            WebCookieStore(CookieManager.getInstance(), get())
        } binds arrayOf(CookieStore::class)
        single {
            WebViewUserAgentProvider(get(), get())
        } binds arrayOf(UserAgentProvider::class)
        // This wraps the same default preferences file that FeatureFlagStore reads, so writes made
        // through either one are visible to the other.
        single { SharedPreferenceStore(PreferenceManager.getDefaultSharedPreferences(get())) } binds arrayOf(
            PreferenceStore::class
        )

        // All SoftInputController users share one KeyboardManager instance.
        single {
            KeyboardManager()
        } binds arrayOf(SoftInputController::class)
    }
