package net.wellavik.data.network.models.vendors

/**
 * The tracking the server sends with a vendor: the click to report when the vendor is opened.
 */
data class ProvidersTrackingParams(val click: Click?)
