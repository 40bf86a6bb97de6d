package net.wellavik.planner.multi.checklist.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module of the checklist part. It binds what of that part is in the build, and grows as the
 * part comes in.
 */
fun createChecklistModule(): Module {
    return module {
    }
}
