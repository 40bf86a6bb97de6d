package net.wellavik.planner.features.gallery.models

/**
 * One page of the gallery, as the gallery's listing gives it: the media's address, its kind
 * ("photo", "video", "videorama", "embedded" or "tour") and, for a tour, its screenshot.
 */
data class GalleryItem(
    val url: String?,
    val type: String?,
    val screenshotUrl: String?
)
