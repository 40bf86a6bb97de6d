package net.wellavik.launcher.di

import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import net.wellavik.framework.network.ExperimentEncoder
import net.wellavik.framework.network.NetworkConnectionType
import net.wellavik.framework.network.WebRequestConfig
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotLauncher
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.domain.managers.UrlValidator
import net.wellavik.launcher.domain.usecases.GetMainTabsUseCase
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.managers.ConciergeStatusManager
import net.wellavik.launcher.utils.AuthUrlChecker
import net.wellavik.launcher.utils.AuthUrlCheckerImpl
import net.wellavik.launcher.utils.SharedPreferencesTutorialStatus
import net.wellavik.launcher.utils.TabBarLayout
import net.wellavik.launcher.utils.TimeoutController
import net.wellavik.launcher.utils.TimeoutControllerImpl
import net.wellavik.launcher.utils.TutorialStatus
import net.wellavik.launcher.utils.UrlUtils
import net.wellavik.launcher.utils.UrlUtilsImpl
import net.wellavik.launcher.tracking.nonfatalerrors.NonFatalErrorTracker
import net.wellavik.launcher.tracking.nonfatalerrors.NonFatalErrors
import net.wellavik.libraries.android.extensions.appVersion
import net.wellavik.libraries.android.extensions.customerUserId
import net.wellavik.planner.android.managers.handler.WebviewCookieJar
import net.wellavik.planner.features.gallery.managers.GalleryManager
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import timber.log.Timber

fun createLauncherModule(endpointsConfig: UrlProvider, homeTabUrl: String, vendorsTabHomeUrl: String) =
    module {
        // This only passes the feature flags object in. The tracker decides itself how to use it.
        single { NonFatalErrorTracker(endpointsConfig, get<FeatureFlags>()) } bind NonFatalErrors::class

        single { TabBarLayout(get()) }

        single { UrlValidator() }
        // Each base URL ends with "/" so relative paths join after the version segment. For
        // example, an app users URL "A" and onboarding version "v3" give "A/v3/".
        single<String>(named("base_url_onboarding")) { "${endpointsConfig.appUsersUrl}/${endpointsConfig.onboardingVersion}/" }
        // The vendors version depends on a flag that is read once, when this string is first
        // resolved.
        single<String>(named("base_url_vendors")) { "${endpointsConfig.coreUrl}/${endpointsConfig.getVendorsVersion(get<FeatureFlags>().nativeHscV2Enabled)}/" }
        single<String>(named("base_url_chat")) { "${endpointsConfig.coreUrl}/${endpointsConfig.chatVersion}/" }
        single<String>(named("base_url_home")) { "${endpointsConfig.coreUrl}/${endpointsConfig.homeVersion}/" }
        single<String>(named("domain_value")) { endpointsConfig.webDomain }
        // This is always false here, which fixes the HTTP logging level below.
        single<Boolean>(named("is_debug")) { false }

        // NetworkConnectionType is registered as the object itself, so it is one shared instance
        // exposed as WebRequestConfig.
        single { NetworkConnectionType } bind WebRequestConfig::class

        single<SharedPreferences> { PreferenceManager.getDefaultSharedPreferences(androidContext()) }

        single { GetMainTabsUseCase(get(), endpointsConfig, get<FeatureFlags>()) }

        // These headers are built once and then shared. The experiments string reflects
        // RemoteConfigManager at first injection, and later changes to it are not sent.
        single<Map<String, String>>(named("request_headers")) {
            mapOf(
                "x-app-users-android" to androidContext().appVersion(),
                "x-app-users-android-customer-user-id" to androidContext().customerUserId(),
                "x-app-exp" to ExperimentEncoder.encodeExperiments(get<RemoteConfigManager>())
            )
        }

        single {
            HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
                override fun log(message: String) {
                    Timber.d(message)
                }
            }).apply {
                // The level is BODY only when is_debug is true. is_debug is bound to false above,
                // so this is always BASIC.
                setLevel(if (get<Boolean>(named("is_debug"))) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.BASIC)
            }
        }

        single { WebviewCookieJar(endpointsConfig) }

        // This is a factory, so the connection type is read again on every injection instead of
        // being cached.
        factory(named("connectionType")) { NetworkConnectionType.connectionType }

        // This reads the same default preferences file as the SharedPreferences single above, but
        // fetches it through the injected Context.
        factory {
            SharedPreferencesTutorialStatus(
                PreferenceManager.getDefaultSharedPreferences(get())
            )
        } bind TutorialStatus::class

        single { TimeoutControllerImpl() } bind TimeoutController::class
        single { AuthUrlCheckerImpl(get()) } bind AuthUrlChecker::class
        single { UrlUtilsImpl() } bind UrlUtils::class

        single { GalleryManager() }
        single {
            // The tracking fallback flag is read once, when this singleton is created.
            ConciergeStatusManager(
                get(),
                endpointsConfig,
                get(),
                get(),
                get<FeatureFlags>().isTrackingFallbackEnabled
            )
        } bind ChatbotLauncher::class
    }
