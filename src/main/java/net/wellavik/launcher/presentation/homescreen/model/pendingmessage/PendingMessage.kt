package net.wellavik.launcher.presentation.homescreen.model.pendingmessage

import net.wellavik.domain.homescreen.main.model.PendingMessageEntity

/** A reminder of unanswered messages, with the link to them. */
data class PendingMessage(
    val title: String,
    val link: String
)

val PendingMessageEntity.map: PendingMessage
    get() = PendingMessage(title, link)
