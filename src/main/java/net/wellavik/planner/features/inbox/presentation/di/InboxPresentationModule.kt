package net.wellavik.planner.features.inbox.presentation.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module of the inbox part. It binds what of that part is in the build, and grows as the
 * part comes in.
 */
fun createInboxPresentationModule(): Module {
    return module {
    }
}
