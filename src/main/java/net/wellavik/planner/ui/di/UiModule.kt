package net.wellavik.planner.ui.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module of the shared UI screens part. It binds what of that part is in the build, and grows as the
 * part comes in.
 */
fun createUiModule(): Module {
    return module {
    }
}
