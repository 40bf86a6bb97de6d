/*
 * Immutable pair of a title and a url string, both non-null.
 */
package net.wellavik.data.network.models.homescreen

data class MainLink(
    val title: String,
    val url: String
)
