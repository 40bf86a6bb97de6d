package net.wellavik.planner.features.city_search.di

import net.wellavik.planner.features.city_search.data.CitySearchRepository
import net.wellavik.planner.features.city_search.data.CitySearchRepositoryImpl
import net.wellavik.planner.features.city_search.viewmodel.CitySearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin module of the city search part: the search goes to the onboarding base URL through the
 * app's HttpClient.
 */
fun createCitySearchModule(): Module {
    return module {
        single<CitySearchRepository> { CitySearchRepositoryImpl(get(), get(named("base_url_onboarding"))) }
        viewModel { CitySearchViewModel(get()) }
    }
}
