package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.dialogs.sendmessagetofriend.model

/**
 * A friend to write to; name must not be empty. Without an avatar image the initial shows on
 * colorHex.
 */
class Friend(val name: String, val avatar: Avatar?, val conversationUrl: String) {
    class Avatar(val imageUrl: String?, val colorHex: String?)
}
