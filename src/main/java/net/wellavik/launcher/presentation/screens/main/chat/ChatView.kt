/*
 * Contract that ChatBubblePresenter implements. On top of the ChatCallback methods, it adds
 * view-model attachment, pending-open handling, panel and dialog queries, avatar loading and
 * bubble display. attachViewModel should come first, because panel checks and loader calls go
 * through the attached view model.
 */
package net.wellavik.launcher.presentation.screens.main.chat

import net.wellavik.launcher.commons.legacycode.managers.chat.ChatCallback
import net.wellavik.launcher.presentation.core.WebScreenView
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel

/**
 * Chat integration layer contract.
 */
interface ChatView : ChatCallback {
    fun attachViewModel(mainViewModel: MainViewModel)
    fun markPending()
    /**
     * Opens the chat only if markPending has run earlier.
     */
    fun openChatIfPending()
    fun isChatDialogShowing(): Boolean
    fun onPanelStateChanged()
    fun setUnreadCounter(unreadCount: Int)

    /** The conversation the bubble's last message belongs to. */
    fun setConversationId(conversationId: Int)
    fun loadAvatarAsync(avatarResource: String?)
    override fun hideChat()
    fun openChat(script: String?)
    fun reloadChat(webScreenView: WebScreenView?)
    fun setBadgeCount(badgeCount: Int)
    fun openChatWithMessage(message: String?, status: String?)
    fun onChatStarted(unreadCount: Int)
    fun closeChat(unreadCount: Int, isMinimized: Boolean)
    fun showChat(partnerId: Int, isAuthenticated: Boolean)
    fun showChatMessage(message: String?)
    fun isChatVisible(): Boolean
    fun showMessageBubble(text: String?, partnerId: Int, shouldSave: Int)
}
