/*
 * Declares a Koin module where ShakeDebugMenu is a factory, so each request builds a new menu from
 * the given application, version and URL provider.
 */
package net.wellavik.planner.features.debug_options.di

import android.app.Application
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.planner.features.debug_options.ShakeDebugMenu
import org.koin.core.module.Module
import org.koin.dsl.module

fun createDebugOptionsModule(
    app: Application,
    appVersion: String,
    endpointsConfig: UrlProvider,
): Module {
    return module {
        factory {
            ShakeDebugMenu(app,
                appVersion,
                endpointsConfig,
                get<FeatureFlags>())
        }
    }
}
