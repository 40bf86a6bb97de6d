package net.wellavik.planner.features.vendor_search.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module of the vendor search part. It binds what of that part is in the build, and grows as the
 * part comes in.
 */
fun createVendorSearchModule(): Module {
    return module {
    }
}
