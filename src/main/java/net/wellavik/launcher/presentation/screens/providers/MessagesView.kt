package net.wellavik.launcher.presentation.screens.providers

import net.wellavik.launcher.presentation.screens.providers.messages.model.MessageGroup

interface MessagesView {
    fun showEmptyMessages()
    fun showContent()
    fun getMessageCount(): Int
    /**
     * Nullable result, like FavouritesView.getFavourite at the same kind of position.
     */
    fun getMessage(position: Int): MessageGroup.Message?
    fun showMessageError(message: String?)
    fun onCleared()
}
