/*
 * Coordinates the native chat overlay, made of an avatar image, a numeric status badge and a
 * speech bubble, in answer to chat callbacks. Most callbacks update the chat managers directly and
 * post view work with runOnUiThread. requestedVisibility records whether the chat should be on
 * screen. panelVisibility copies it when the more-menu panel blocks display and is replayed when
 * the panel expands. View changes pass through showBubbleMessage or updateChatVisibility into
 * animateChatViews, which fades only the views whose visibility changes and auto-hides a newly
 * shown bubble after three seconds.
 */
package net.wellavik.launcher.presentation.screens.main.chat

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.TextView
import com.bumptech.glide.Glide
import com.cpiz.android.bubbleview.BubbleTextView
import com.makeramen.roundedimageview.RoundedImageView
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState
import java.util.Timer
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotManager
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.presentation.core.WebScreenView
import net.wellavik.launcher.presentation.screens.main.MainView
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel
import net.wellavik.libraries.android.extensions.isActivityAlive

/**
 * Native chat bubble coordinator: drives the chat avatar, badge and bubble views and handles the chat callbacks.
 */
class ChatBubblePresenter(
    val mainView: MainView,
    private val bubbleText: BubbleTextView?,
    private val avatarImage: RoundedImageView?,
    private val statusText: TextView?,
    private val chatStatusManager: ChatbotManager,
    private val nativeChatManager: ChatbotUi,
    private val preferenceUtils: PreferenceStore,
) : ChatView {

    /**
     * Null until attachViewModel runs. While it is null, getPanelState reports COLLAPSED, and
     * hideLoader and showMessage are skipped.
     */
    private var mainViewModel: MainViewModel? = null
    /**
     * Set by markPending and cleared by no method here; openChatIfPending opens the chat only
     * while it is true.
     */
    private var chatPending: Boolean = false
    /**
     * Holds either the last start message or, after setUnreadCounter, the unread count as text.
     */
    private var lastMessage: String? = null
    private var conversationId = 0
    /**
     * Bitmap cache filled asynchronously by loadAvatar through setAvatar.
     */
    private var avatar: Bitmap? = null
    /**
     * Either "visible" or "not_visible"; isChatVisible compares against it directly.
     */
    private var requestedVisibility: String = "not_visible"
    /**
     * Copy of requestedVisibility, taken when the panel collapses or when showBubbleMessage defers
     * to an enabled panel. On EXPANDED, the status is shown again only if this copy is "visible".
     */
    private var panelVisibility: String = "not_visible"

    override fun attachViewModel(mainViewModel: MainViewModel) {
        this.mainViewModel = mainViewModel
    }

    /**
     * Minimizes the chat, marks it pending and shows the avatar, plus the message bubble if
     * isChatEnabled. nickname fills the badge slot, so it goes through the same numeric handling
     * as a count.
     */
    override fun startChat(message: String?, status: String?, isChatEnabled: Boolean, nickname: String?) {
        chatStatusManager.minimize()
        markPending()
        requestedVisibility = "visible"
        nativeChatManager.setStatusText(status)
        mainView.getSupportActivity().runOnUiThread { showBubbleMessage(true, isChatEnabled, true, message, nickname, false) }
    }

    /**
     * The unread count doubles as the badge text. The avatar and badge stay hidden when
     * chatStatusManager reports chatbotId as hidden, and the bubble is never shown here.
     */
    override fun startChatWithId(chatbotId: String?, status: String?, unreadCount: Int, message: String?) {
        chatStatusManager.setStatus(chatbotId)
        lastMessage = message
        markPending()
        nativeChatManager.setBadgeCount(unreadCount)
        nativeChatManager.setStatusText(status)
        mainView.getSupportActivity().runOnUiThread {
            requestedVisibility = "visible"
            val shouldShow = !chatStatusManager.isHiddenStatus(chatbotId)
            showBubbleMessage(shouldShow, false, true, null, unreadCount.toString(), false)
        }
    }

    /**
     * Returns 0 when saveLastMessageTime has never run.
     */
    override fun getLastMessageTime(): Long {
        return preferenceUtils.getLongWithDefault("PREFERENCE_KEY_CHAT_LAST_TIME_DEFAULT_MESSAGE_SHOWN_KEY", 0L)
    }

    /**
     * Fades out the avatar and badge, and the bubble too unless it is already invisible.
     */
    override fun endChat() {
        chatStatusManager.hide()
        requestedVisibility = "not_visible"
        mainView.getSupportActivity().runOnUiThread { updateChatVisibility(false, false) }
    }

    override fun setBadgeCount(badgeCount: Int) {
        mainView.setCurrentTab(badgeCount)
    }

    override fun openChatIfPending() {
        if (chatPending) {
            openChat(null)
        }
    }

    override fun isChatDialogShowing(): Boolean {
        val dialogManager = mainView.getDialogManager()
        return dialogManager != null && dialogManager.isShowing()
    }

    /**
     * Unlike endChat, this also dismisses the chat dialog and mainView's dialogs after fading the
     * views out.
     */
    override fun hideChat() {
        chatStatusManager.hide()
        requestedVisibility = "not_visible"
        mainView.getSupportActivity().runOnUiThread {
            showBubbleMessage(false, false, true, null, null, false)
            dismissChatDialog()
            refreshMainView()
        }
    }

    /**
     * Records that chat was ever opened. It then either schedules the default open prompt or runs
     * the given script in the dialog, and finally shows the dialog on the UI thread.
     */
    override fun openChat(script: String?) {
        chatStatusManager.open()
        preferenceUtils.putBoolean("PREFERENCE_KEY_CHAT_WAS_EVER_OPENED", true)
        val dialog = mainView.getDialogManager()
        if (dialog != null) {
            // A null or empty script waits 300 ms on a Timer thread, after which ChatPromptTask
            // posts the default open call back to the UI thread.
            if (script == null || script == "") {
                Timer().schedule(ChatPromptTask(dialog, this, script), 300)
            } else {
                // The try/catch wrapper keeps a failing script from raising an error in the page.
                dialog.runJavascript("try {$script} catch(err) {}")
            }
        } else {
            mainView.hideProgress()
        }
        // The dialog manager is looked up again here, so show is skipped if it is still null.
        mainView.getSupportActivity().runOnUiThread {
            val managerDialog = mainView.getDialogManager()
            managerDialog?.show()
        }
    }

    override fun openChatWithMessage(message: String?, status: String?) {
        markPending()
        nativeChatManager.setStatusText(status)
        mainView.getSupportActivity().runOnUiThread { openChat(message) }
    }

    /**
     * closeChat posts the badge update, the fade-out and the dialog dismissal to the UI thread.
     * The conversation is cleared right after that post is made.
     */
    override fun onChatStarted(unreadCount: Int) {
        chatStatusManager.close()
        nativeChatManager.setBadgeCount(unreadCount)
        nativeChatManager.setTypingIndicator(true)
        closeChat(unreadCount, true)
        nativeChatManager.clearConversation()
    }

    /**
     * EXPANDED shows the avatar and badge again only if panelVisibility was "visible", passing
     * showChatDialog true so the enabled-panel early return in showBubbleMessage is skipped.
     * COLLAPSED latches the current request and hides the views. Other states do nothing.
     */
    override fun onPanelStateChanged() {
        when (getPanelState()) {
            PanelState.EXPANDED -> {
                if (panelVisibility == "visible") {
                    Handler(Looper.getMainLooper()).post {
                        showBubbleMessage(true, false, false, null, nativeChatManager.getBadgeCount().toString(), true)
                    }
                }
            }
            PanelState.COLLAPSED -> {
                panelVisibility = requestedVisibility
                Handler(Looper.getMainLooper()).post { updateChatVisibility(false, false) }
            }
            else -> {
            }
        }
    }

    override fun setConversationId(conversationId: Int) {
        this.conversationId = conversationId
    }

    override fun setUnreadCounter(unreadCount: Int) {
        lastMessage = unreadCount.toString()
    }

    /**
     * Works out isOpen for the avatar icon. When minimized, it is true only if the current status
     * is empty, which selects the chat_close icon. Otherwise it is true but has no effect, since
     * updateAvatarIcon acts only when minimized.
     */
    private fun updateUnreadBadge(totalUnreadMessages: Int, isMinimized: Boolean) {
        mainView.getSupportActivity().runOnUiThread {
            nativeChatManager.setBadgeCount(totalUnreadMessages)
            setStatusText(totalUnreadMessages.toString(), false)
            val shouldHide = if (isMinimized) nativeChatManager.getCurrentStatus().isNullOrEmpty() else true
            updateChatVisibility(isMinimized, shouldHide)
            mainViewModel?.hideLoader()
        }
    }

    /**
     * Does nothing unless minimized; isOpen selects the static chat_close icon, otherwise the
     * status-based avatar is loaded.
     */
    fun updateAvatarIcon(isMinimized: Boolean, isOpen: Boolean) {
        if (isMinimized) {
            if (isOpen) {
                avatarImage?.setImageResource(R.mipmap.chat_close)
            } else {
                setAvatarImage()
            }
        }
    }

    /**
     * Skips when the view or text is null; text must parse as an Int for updateStatusView.
     */
    fun setStatusText(text: String?, forceVisibility: Boolean) {
        if (statusText != null && text != null) {
            updateStatusView(statusText, text, forceVisibility)
        }
    }

    /**
     * Animations for all three views are loaded on every call, but a view gets its animation and
     * new visibility only when its change flag is true. A bubble flagged as changed to VISIBLE is
     * faded out again after 3000 ms.
     */
    fun animateChatViews(
        fadeAvatar: Int,
        fadeBadge: Int,
        fadeBubble: Int,
        avatarVisibility: Int,
        badgeVisibility: Int,
        bubbleVisibility: Int,
        hadAvatarChange: Boolean,
        hadBadgeChange: Boolean,
        hadBubbleChange: Boolean,
    ) {
        val avatarAnimation = AnimationUtils.loadAnimation(mainView.getSupportActivity(), fadeAvatar).apply {
            duration = 200L
        }
        if (hadAvatarChange) {
            avatarImage?.animation = avatarAnimation
        }

        val badgeAnimation = AnimationUtils.loadAnimation(mainView.getSupportActivity(), fadeBadge).apply {
            duration = 200L
        }
        if (hadBadgeChange) {
            statusText?.animation = badgeAnimation
        }

        val bubbleAnimation = AnimationUtils.loadAnimation(mainView.getSupportActivity(), fadeBubble).apply {
            duration = 200L
        }
        if (hadBubbleChange) {
            bubbleText?.animation = bubbleAnimation
        }

        if (hadAvatarChange) {
            avatarImage?.visibility = avatarVisibility
        }
        if (hadBadgeChange) {
            statusText?.visibility = badgeVisibility
        }
        if (hadBubbleChange) {
            bubbleText?.visibility = bubbleVisibility
        }

        if (hadBubbleChange && bubbleVisibility == View.VISIBLE) {
            scheduleBubbleHide()
        }
    }

    /**
     * Returns with no effect when any of the three views is missing. When showStatus is set and no
     * dialog is requested, an enabled more-menu panel stops the update after copying
     * requestedVisibility into panelVisibility, leaving the views as they are.
     */
    fun showBubbleMessage(
        showStatus: Boolean,
        showBubble: Boolean,
        shouldSaveTime: Boolean,
        message: String?,
        status: String?,
        showChatDialog: Boolean,
    ) {
        if (avatarImage == null || bubbleText == null || statusText == null) return
        // Refreshes the avatar image; the time itself is saved below, and only when a message is
        // shown in the bubble.
        if (shouldSaveTime) {
            setAvatarImage()
        }
        if (message != null) {
            bubbleText.text = message
            if (showBubble) {
                saveLastMessageTime()
            }
        }

        // Trims whitespace and control characters and drops blank results, so " " leaves the badge
        // text unchanged.
        val trimmedStatus = status?.trim { it <= ' ' }?.takeIf { it.isNotEmpty() }
        if (trimmedStatus != null) {
            updateStatusView(statusText, trimmedStatus, false)
        }

        if (showStatus && !showChatDialog) {
            val viewModel = mainViewModel
            if (viewModel != null && viewModel.getMoreMenu().isPanelEnabled()) {
                panelVisibility = requestedVisibility
                return
            }
        }

        // The badge follows shouldShowStatus. For example, showStatus true with status "2" gives
        // VISIBLE, "0" gives INVISIBLE, and null keeps the badge's current visibility.
        val isValidStatus = shouldShowStatus(statusText, showStatus, status)
        val avatarAnim = if (showStatus) android.R.anim.fade_in else android.R.anim.fade_out
        val contentAnim = if (isValidStatus) android.R.anim.fade_in else android.R.anim.fade_out
        val bubbleAnim = if (showBubble) android.R.anim.fade_in else android.R.anim.fade_out

        val avatarVisibility = if (showStatus) View.VISIBLE else View.INVISIBLE
        val contentVisibility = if (isValidStatus) View.VISIBLE else View.INVISIBLE
        val bubbleVisibility = if (showBubble) View.VISIBLE else View.INVISIBLE

        // Each flag compares the current visibility with the target, so an unchanged view is
        // neither animated nor reassigned.
        animateChatViews(
            avatarAnim,
            contentAnim,
            bubbleAnim,
            avatarVisibility,
            contentVisibility,
            bubbleVisibility,
            avatarImage.visibility != avatarVisibility,
            statusText.visibility != contentVisibility,
            bubbleText.visibility != bubbleVisibility,
        )
    }

    /**
     * Stored under the key that getLastMessageTime reads.
     */
    fun saveLastMessageTime() {
        preferenceUtils.putLong(
            "PREFERENCE_KEY_CHAT_LAST_TIME_DEFAULT_MESSAGE_SHOWN_KEY",
            System.currentTimeMillis(),
        )
    }

    fun setAvatar(avatar: Bitmap?) {
        this.avatar = avatar
    }

    private fun setRequestedVisibility(requestedVisibility: String) {
        this.requestedVisibility = requestedVisibility
    }

    /**
     * The text is always replaced, but the fade-in and the 3-second auto-hide happen only while
     * the chat dialog is hidden.
     */
    fun showBubbleText(stringText: String?) {
        val text = bubbleText
        if (text != null) {
            text.text = stringText
            if (!isChatDialogShowing()) {
                val fadeInAnimation = AnimationUtils.loadAnimation(mainView.getSupportActivity(), android.R.anim.fade_in).apply {
                    duration = 200L
                }
                text.animation = fadeInAnimation
                text.visibility = View.VISIBLE
                scheduleBubbleHide()
            }
        }
    }

    /**
     * The current status from nativeChatManager is used as the Glide image source, circle-cropped,
     * with chat_close on error. An empty status or a finished activity sets chat_close directly.
     */
    fun setAvatarImage() {
        val image = avatarImage
        if (image != null) {
            if (nativeChatManager.getCurrentStatus().isNullOrEmpty() || !isActivityAlive(image.context)) {
                image.setImageResource(R.mipmap.chat_close)
            } else {
                Glide.with(image)
                    .load(nativeChatManager.getCurrentStatus())
                    .circleCrop()
                    .error(R.mipmap.chat_close)
                    .into(image)
            }
        }
    }

    /**
     * Runs loadAvatar on AsyncTask's executor. The returned bitmap is discarded, and the cache is
     * filled later through setAvatar.
     */
    override fun loadAvatarAsync(avatarResource: String?) {
        AsyncTask.execute { loadAvatar(avatarResource) }
    }

    override fun markPending() {
        chatPending = true
    }

    override fun reloadChat(webScreenView: WebScreenView?) {
        mainView.getSupportActivity().runOnUiThread(ChatReloadTask(webScreenView))
    }

    /**
     * updateUnreadBadge receives false here, so the avatar, badge and bubble fade out whatever
     * isMinimized is.
     */
    override fun closeChat(unreadCount: Int, isMinimized: Boolean) {
        chatStatusManager.close()
        mainView.getSupportActivity().runOnUiThread {
            nativeChatManager.setBadgeCount(unreadCount)
            setRequestedVisibility("not_visible")
            updateUnreadBadge(unreadCount, false)
            dismissChatDialog()
        }
    }

    /**
     * partnerId is used as the badge count and status text. Passing true to updateUnreadBadge
     * shows the avatar, and the badge too if the count is nonzero.
     */
    override fun showChat(partnerId: Int, isAuthenticated: Boolean) {
        chatStatusManager.minimize()
        nativeChatManager.setSoundEnabled(isAuthenticated)
        nativeChatManager.setTypingIndicator(true)
        mainView.getSupportActivity().runOnUiThread {
            nativeChatManager.setBadgeCount(partnerId)
            dismissChatDialog()
            setRequestedVisibility("visible")
            updateUnreadBadge(partnerId, true)
        }
    }

    override fun showChatMessage(message: String?) {
        message?.let { mainViewModel?.showMessage(it) }
    }

    override fun isChatVisible(): Boolean {
        return "visible" == requestedVisibility
    }

    /**
     * With the panel disabled, the badge is forced visible and the bubble text is shown.
     * Otherwise, or when no view model is attached, only the badge text is updated.
     */
    override fun showMessageBubble(text: String?, partnerId: Int, shouldSave: Int) {
        nativeChatManager.setBadgeCount(partnerId)
        mainView.getSupportActivity().runOnUiThread {
            val menu = mainViewModel?.getMoreMenu()
            if (menu != null && !menu.isPanelEnabled()) {
                setStatusText(partnerId.toString(), true)
                showBubbleText(text)
            } else {
                setStatusText(partnerId.toString(), false)
            }
        }
    }

    /**
     * The avatar fades in when minimized and out otherwise; the badge fades in only when minimized
     * with a nonzero badge count. A null view counts as changed, and the ?. calls then do nothing.
     * The bubble flag is set only when hiding a bubble that is not already INVISIBLE, so this
     * method never shows the bubble.
     */
    private fun updateChatVisibility(isMinimized: Boolean, isOpen: Boolean) {
        updateAvatarIcon(isMinimized, isOpen)
        val isValidStatus = shouldShowStatus(statusText, isMinimized, nativeChatManager.getBadgeCount().toString())
        val avatarAnimation = if (isMinimized) android.R.anim.fade_in else android.R.anim.fade_out
        val badgeAnimation = if (isValidStatus) android.R.anim.fade_in else android.R.anim.fade_out
        val bubbleAnimation = if (isMinimized) android.R.anim.fade_in else android.R.anim.fade_out
        val avatarVisibility = if (isMinimized) View.VISIBLE else View.INVISIBLE
        val badgeVisibility = if (isValidStatus) View.VISIBLE else View.INVISIBLE
        val bubbleVisibility = if (isMinimized) View.VISIBLE else View.INVISIBLE
        animateChatViews(
            avatarAnimation,
            badgeAnimation,
            bubbleAnimation,
            avatarVisibility,
            badgeVisibility,
            bubbleVisibility,
            avatarImage == null || avatarImage.visibility != avatarVisibility,
            statusText == null || statusText.visibility != badgeVisibility,
            !isMinimized && (bubbleText == null || bubbleText.visibility != View.INVISIBLE),
        )
    }

    /**
     * Handler() binds to the calling thread's Looper, so this must run on a thread that has one,
     * such as the UI thread.
     */
    fun scheduleBubbleHide() {
        Handler().postDelayed({
            hideBubble()
        }, 3000)
    }

    /**
     * Skips the fade when the bubble has already been hidden in the meantime.
     */
    private fun hideBubble() {
        val bubble = bubbleText
        if (bubble != null && bubble.visibility == View.VISIBLE) {
            val fadeOutAnim = AnimationUtils.loadAnimation(mainView.getSupportActivity(), android.R.anim.fade_out).apply {
                duration = 200L
            }
            bubble.animation = fadeOutAnim
            bubble.visibility = View.INVISIBLE
        }
    }

    /**
     * text must parse as an Int. A nonzero value updates the text only while the dialog is hidden,
     * and shows the view only if isVisible. Zero hides the view only if isVisible, so ("0", false)
     * changes nothing.
     */
    fun updateStatusView(textView: TextView, text: String, isVisible: Boolean) {
        val value = text.toInt()
        if (value != 0) {
            if (!isChatDialogShowing()) {
                textView.text = text
                if (isVisible) {
                    textView.visibility = View.VISIBLE
                }
            }
        } else if (isVisible) {
            textView.visibility = View.INVISIBLE
        }
    }

    /**
     * Tri-state check where -1 means no usable status, leaving the view's current visibility to
     * decide. For example, not minimized gives false, "4" gives true, "0" gives false, and " "
     * gives true only if target is VISIBLE.
     */
    fun shouldShowStatus(target: TextView?, isMinimized: Boolean, status: String?): Boolean {
        if (!isMinimized) return false
        var isAvailable = -1
        if (status != null) {
            if (status.trim { it <= ' ' }.isNotEmpty()) {
                isAvailable = if (status.toInt() != 0) 1 else 0
            }
        }
        if (isAvailable == -1) {
            isAvailable = if (target?.visibility == View.VISIBLE) 1 else 0
        }
        return isAvailable == 1
    }

    /**
     * Falls back to COLLAPSED when no view model or menu is available.
     */
    fun getPanelState(): PanelState {
        return mainViewModel?.getMoreMenu()?.getPanelState() ?: PanelState.COLLAPSED
    }

    private fun refreshMainView() {
        mainView.dismissDialogs()
    }

    /**
     * The Glide request completes asynchronously, so the value returned is the avatar cached
     * before this call, which is null on a first load. Nothing is loaded once a bitmap is cached,
     * or when the url is empty or the activity is gone.
     */
    private fun loadAvatar(avatarUrl: String?): Bitmap? {
        if (avatar == null) {
            val activity = mainView.getSupportActivity()
            if (isActivityAlive(activity) && !avatarUrl.isNullOrEmpty()) {
                Glide.with(activity)
                    .asBitmap()
                    .load(avatarUrl)
                    .into(object : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
                            setAvatar(resource)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            }
        }
        return avatar
    }

    private fun dismissChatDialog() {
        mainView.getDialogManager()?.dismiss()
    }
}
