package net.wellavik.planner.features.city_search.di

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module of the city search part. It binds what of that part is in the build, and grows as the
 * part comes in.
 */
fun createCitySearchModule(): Module {
    return module {
    }
}
