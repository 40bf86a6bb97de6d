/*
 * Pairs the title of a pending-message notice with the link it opens.
 */
package net.wellavik.domain.homescreen.main.model

data class PendingMessageEntity(
    val title: String,
    val link: String
)
