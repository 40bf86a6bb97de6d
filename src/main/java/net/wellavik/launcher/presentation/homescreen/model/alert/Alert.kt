/*
 * Immutable alert record; every field has a default, so `Alert()` is valid.
 */
package net.wellavik.launcher.presentation.homescreen.model.alert

data class Alert(
    val type: String = "",
    val title: String = "",
    val subtitle: String = "",
    val url: String = "",
    val appearanceDelay: Long? = null,
    val imageUrl: String? = null
)
