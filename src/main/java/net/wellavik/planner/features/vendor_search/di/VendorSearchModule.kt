package net.wellavik.planner.features.vendor_search.di

import net.wellavik.planner.features.vendor_search.adapter.VendorSearchAdapter
import net.wellavik.planner.features.vendor_search.viewmodel.VendorSearchViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module of the vendor search: its view model (with whether the vendor starts marked hired)
 * and its list adapter (with the labels of the directory row).
 */
fun createVendorSearchModule(): Module {
    return module {
        viewModel { (initiallyHired: Boolean) -> VendorSearchViewModel(initiallyHired, get(), get()) }
        factory { (firstLabel: String, secondLabel: String) -> VendorSearchAdapter(firstLabel, secondLabel) }
    }
}
