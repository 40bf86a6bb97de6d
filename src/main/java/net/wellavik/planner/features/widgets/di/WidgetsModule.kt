package net.wellavik.planner.features.widgets.di

import android.app.Activity
import net.wellavik.planner.features.widgets.providers.countdown.CountdownWidgetUpdater
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module of the widgets part: the countdown widgets' updater, which opens launcherActivity.
 */
fun createWidgetsModule(launcherActivity: Class<out Activity>): Module {
    return module {
        single { CountdownWidgetUpdater(androidContext(), get(), launcherActivity) }
    }
}
