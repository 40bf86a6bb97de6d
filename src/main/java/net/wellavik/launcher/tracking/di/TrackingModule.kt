/*
 * Builds the Koin tracking module. It holds one DeepLinkTrackerImpl bound as DeepLinkTracker and
 * one AnalyticsTracker bound as TrackingService. The four function parameters are captured by the
 * definitions. Context, CookieStore, UserAgentProvider and PreferenceStore are looked up in the
 * Koin graph when the tracker is first created, so they must be declared in a loaded module.
 */
package net.wellavik.launcher.tracking.di

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.facebook.appevents.AppEventsLogger
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.domain.managers.RemoteConfigManager
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.commons.utils.FacebookSdkInitializer
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.commons.utils.UserAgentProvider
import net.wellavik.launcher.tracking.deeplinktracker.DeepLinkTracker
import net.wellavik.launcher.tracking.deeplinktracker.DeepLinkTrackerImpl
import net.wellavik.launcher.tracking.utils.AnalyticsTracker
import net.wellavik.launcher.tracking.utils.TrackingService
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

fun createTrackingModule(
    flagSystemManager: FeatureFlags,
    userProvider: UserDataStore,
    remoteConfigManager: RemoteConfigManager,
    facebookUtils: FacebookSdkInitializer
): Module = module(createdAtStart = false, override = false) {
    // Because it is also bound to DeepLinkTracker, get<DeepLinkTracker>() below returns this same
    // instance.
    single {
        DeepLinkTrackerImpl()
    } bind DeepLinkTracker::class
    // Created on first request because createdAtStart is false; its Handler posts to the main
    // looper, and it gets a new AppEventsLogger built from the resolved Context.
    single {
        AnalyticsTracker(
            context = get<Context>(),
            flagSystemManager = flagSystemManager,
            deepLinkTracker = get<DeepLinkTracker>(),
            appEventsLogger = AppEventsLogger.newLogger(get<Context>()),
            facebookUtils = facebookUtils,
            cookiesManager = get<CookieStore>(),
            handler = Handler(Looper.getMainLooper()),
            userProvider = userProvider,
            remoteConfigManager = remoteConfigManager,
            commonWebUtils = get<UserAgentProvider>(),
            preferenceUtils = get<PreferenceStore>()
        )
    } bind TrackingService::class
}
