package net.wellavik.core_navigation.navigation_structure.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module of the main screen's navigation part. It binds what of that part is in the build, and grows as the
 * part comes in.
 */
fun createNavigationStructureModule(): Module {
    return module {
    }
}
