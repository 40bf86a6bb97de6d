package net.wellavik.launcher.presentation.screens.providers

import net.wellavik.launcher.presentation.screens.providers.vendors.adapter.CityAutoCompleteAdapter

/** The vendors list's city search box, as its presenter calls it. */
typealias CitySearchBoxListener = CityAutoCompleteAdapter.CitySearchBoxListener
