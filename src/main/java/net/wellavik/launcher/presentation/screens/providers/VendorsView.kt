package net.wellavik.launcher.presentation.screens.providers

/**
 * The vendors list's header with its city search box: the box's suggestion popup was closed with
 * back, so the search closes too.
 */
interface VendorsView : CitySearchBoxListener {
    fun onPopupDismissed() = hideSearch()
}
