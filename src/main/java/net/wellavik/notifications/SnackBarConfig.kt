package net.wellavik.notifications

/**
 * A snack bar a web page asks for: its texts, its banner type label (see
 * NotificationBanner.BannerType) and the page that asked. Sent on as JSON.
 */
data class SnackBarConfig(
    val title: String,
    val description: String?,
    val type: String,
    val origin: String
)
