package net.wellavik.domain.homescreen.main.model

/** The couple's wedding website; main tells whether it is highlighted. */
data class WebsiteEntity(
    val title: String,
    val url: String,
    val main: Boolean
) {
    val highlighted: Boolean
        get() = main
}
