package net.wellavik.planner.features.widgets.di

import android.app.Activity
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module of the widgets part. It binds what of that part is in the build, and grows as the
 * part comes in.
 */
fun createWidgetsModule(launcherActivity: Class<out Activity>): Module {
    return module {
    }
}
