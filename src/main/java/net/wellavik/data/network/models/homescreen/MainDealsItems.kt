/*
 * Immutable value for one deal: id, texts, image string and new flag.
 */
package net.wellavik.data.network.models.homescreen

data class MainDealsItems(
    val id: String,
    val name: String,
    val title: String,
    val description: String,
    val image: String,
    val isNew: Boolean
)
