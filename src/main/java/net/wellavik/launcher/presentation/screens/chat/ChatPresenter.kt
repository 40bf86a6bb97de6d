/*
 * Decides when a chat button is offered and keeps its state, acting as a ChatbotUi driven by
 * render. render copies the settings into fields and refreshes the state through one of two paths
 * chosen by a feature flag. It then runs two one-second Rx countdowns: the banquet timer, which
 * calls startChat on the listener again each time it runs out, and the manual-close timer, which
 * starts on clearConversation or while the manager reports the chat closed. Badge count, status
 * text, timestamps and the conversation flags live in PreferenceStore, so they outlast this
 * object. render, show, clearConversation and hideView do nothing unless isTrackingFallbackEnabled
 * is on.
 */
package net.wellavik.launcher.presentation.screens.chat

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatCallback
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotConfig
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotManager
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.commons.utils.FeatureFlags
import net.wellavik.launcher.presentation.screens.providers.vendors.VendorSearchState
import timber.log.Timber

class ChatPresenter(
    val chatStatusManager: ChatbotManager,
    val flagSystemManager: FeatureFlags,
    private val preferenceUtils: PreferenceStore
) : ChatbotUi {
    private val logTag = "LOG_TAG_CHAT"

    // Internal flags
    private var chatEnabled = false
    /**
     * Set from settings.visibleOnStart in render and read only through isChatEnabled.
     */
    private var hasActiveChat = false
    private var banquetTimerEnabled = false
    private var manualCloseTimerEnabled = false
    /**
     * Null until render receives a primaryButton; while it is null, both state-refresh paths do
     * nothing.
     */
    private var chatData: ChatbotConfig.ChatbotButton? = null
    private var listener: ChatCallback? = null

    // Timeout values
    private val defaultBanquetSeconds = 300
    /**
     * One day in seconds. It is also the length used whenever the manual-close timer is restarted
     * rather than resumed.
     */
    private val defaultManualCloseSeconds = 86400
    /**
     * Replaced by settings.unreadCount in render. The remaining-time calculation and the restart
     * after expiry use this value, while resetBanquetTimer and isBanquetExpired use the 300-second
     * default.
     */
    private var banquetTimeoutSeconds = defaultBanquetSeconds
    private var manualCloseTimeoutSeconds = defaultManualCloseSeconds

    // Rx timers
    private var banquetTimer: Disposable? = null
    private var manualCloseTimer: Disposable? = null


    // Whether chat is enabled
    private val isChatEnabled: Boolean
        get() = hasActiveChat

    /**
     * Uses the same preference key as hasActiveConversations below, so both always read the same
     * value; setSoundEnabled writes it.
     */
    private var chatSessionHasActiveConversations: Boolean
        get() = preferenceUtils.getBoolean(
            PREFERENCE_KEY_CHAT_HAS_ACTIVE_CONVERSATIONS_KEY
        )
        set(value) {
            preferenceUtils.putBoolean(
                PREFERENCE_KEY_CHAT_HAS_ACTIVE_CONVERSATIONS_KEY,
                value
            )
        }

    // Whether user had an active conversation
    private val hasActiveConversations: Boolean
        get() = preferenceUtils.getBoolean(PREFERENCE_KEY_CHAT_HAS_ACTIVE_CONVERSATIONS_KEY)

    private var userUsedChatBefore: Boolean
        get() = preferenceUtils.getBoolean(PREFERENCE_KEY_CHAT_USER_USED_CHAT_BEFORE_KEY)
        set(value) {
            preferenceUtils.putBoolean(PREFERENCE_KEY_CHAT_USER_USED_CHAT_BEFORE_KEY, value)
        }

    private var wasEverOpened: Boolean
        get() = preferenceUtils.getBoolean(PREFERENCE_KEY_CHAT_WAS_EVER_OPENED)
        set(value) {
            preferenceUtils.putBoolean(PREFERENCE_KEY_CHAT_WAS_EVER_OPENED, value)
        }

    /**
     * -1 means no timestamp has been stored yet; computeBanquetRemaining then counts zero elapsed
     * time.
     */
    private var banquetLastShownTimestamp: Long
        get() = preferenceUtils.getLongWithDefault(
            PREFERENCE_KEY_CHAT_TIMESTAMP_BANQUETS_KEY, -1L
        )
        set(value) {
            preferenceUtils.putLong(PREFERENCE_KEY_CHAT_TIMESTAMP_BANQUETS_KEY, value)
        }

    /**
     * Defaults to 0, so with nothing stored the elapsed time covers the whole epoch and
     * computeManualCloseRemaining returns 0.
     */
    private var manuallyClosedTimestamp: Long
        get() = preferenceUtils.getLongWithDefault(
            PREFERENCE_KEY_CHAT_TIMESTAMP_MANUALLY_CLOSED_KEY, 0L
        )
        set(value) {
            preferenceUtils.putLong(PREFERENCE_KEY_CHAT_TIMESTAMP_MANUALLY_CLOSED_KEY, value)
        }

    /**
     * setStatusText with null stores nothing, and a null iconRes rewrites the current badge count
     * unchanged, so only a non-null iconRes changes stored state.
     */
    private fun syncPendingCount() {
        chatData?.let {
            if (it.image != null) {
                Timber.tag(logTag).d("Chat button image -> %s", it.image)
            }
            setStatusText(null)
            setBadgeCount(it.iconRes ?: getBadgeCount())
        }
    }

    private fun refreshChatState() {
        // The flag chooses between asking the manager whether the backend allows showing the chat
        // and the legacy checks on hidden or minimized state.
        if (flagSystemManager.isUnitedKingdom) {
            handleChatStateWithManager()
        } else {
            handleLegacyChatState()
        }
    }

    private fun handleChatStateWithManager() {
        if (chatEnabled && chatData != null) {
            syncPendingCount()
            val canBeShown = chatStatusManager.canBeShownFromBackend(MainApplication.context)
            if (canBeShown) {
                // The show argument is true only when the last message is more than 300 s old.
                notifyChatManager(isBanquetExpired())
            }
        }
    }

    private fun handleLegacyChatState() {
        if (chatEnabled && chatData != null) {
            syncPendingCount()
            val hasActiveConversations = chatSessionHasActiveConversations
            // A hidden chat with no active conversation, or a minimized one with none, is offered
            // again; a minimized chat with one reports its status; anything else hides. The last
            // two branches and the first one also require isChatEnabled.
            if (chatStatusManager.isHidden() && !this.hasActiveConversations && isChatEnabled) {
                notifyChatManager(isBanquetExpired())
            } else if (chatStatusManager.isMinimized() && hasActiveConversations) {
                reportChatStatus()
            } else if (chatStatusManager.isMinimized() && !hasActiveConversations && isChatEnabled) {
                notifyChatManager(isBanquetExpired())
            } else {
                listener?.hideChat()
            }
        }
    }

    /**
     * An enabled timer restarts from the full 300-second default. Otherwise the timer resumes only
     * when sectorId is "1", and no banquet timer starts in any other case.
     */
    private fun startBanquetTimerIfNeeded() {
        when {
            banquetTimerEnabled -> resetBanquetTimer()
            VendorSearchState.sectorId == "1" -> resumeBanquetTimer()
        }
    }

    private fun resumeBanquetTimer() {
        cancelBanquetTimer()
        val timeLeft = computeBanquetRemaining()
        if (timeLeft == 0) {
            notifyChatManager(isChatEnabled)
        }
        startBanquetTimer(timeLeft)
    }

    private fun resetBanquetTimer() {
        cancelBanquetTimer()
        startBanquetTimer(defaultBanquetSeconds)
    }

    /**
     * Example: timeout 300, shown 120 s ago gives 180. Results below 1 or at least
     * the timeout fall back to the full timeout.
     */
    private fun computeBanquetRemaining(): Int {
        val lastShown = banquetLastShownTimestamp
        val elapsedMillis = System.currentTimeMillis()
        val elapsedTime = if (lastShown == -1L) 0L else elapsedMillis - lastShown // in ms.
        val elapsedSeconds = (elapsedTime / 1000).toInt()
        val remaining = banquetTimeoutSeconds - elapsedSeconds
        return when {
            // A clock set back before the stored time makes remaining exceed the timeout, which
            // also falls back to the full timeout.
            remaining < 1 || remaining >= banquetTimeoutSeconds -> banquetTimeoutSeconds
            else -> remaining
        }
    }

    /**
     * Does nothing once wasEverOpened is set. Callers dispose the previous subscription first,
     * because this method only overwrites banquetTimer. The stored timestamp is refreshed at every
     * start, so the remaining time is measured from the latest start.
     */
    private fun startBanquetTimer(timeLeft: Int) {
        if (!wasEverOpened) {
            saveBanquetTimestamp()
            banquetTimer = Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ seconds: Long ->
                    Timber.tag(logTag).d(
                        "TimerInBanquets -> %d of %d",
                        seconds, timeLeft
                    )
                    // interval emits 0, 1, 2 and so on once a second, so with timeLeft 180 this
                    // branch fires on the tick carrying 180, about 181 s after subscribing.
                    if (seconds >= timeLeft) {
                        cancelBanquetTimer()
                        if (VendorSearchState.sectorId == "1" && !chatStatusManager.isClosed()
                            && timeLeft > 0 && !wasEverOpened
                        ) {
                            notifyChatManager(isChatEnabled)
                            // Restarting from inside the callback, after cancelling, keeps a
                            // single live subscription that loops every banquetTimeoutSeconds
                            // while the conditions hold.
                            startBanquetTimer(banquetTimeoutSeconds)
                        }
                    }
                }, { error: Throwable -> error.printStackTrace() })
        }
    }

    /**
     * An enabled timer restarts from the full day; otherwise the timer resumes only while the
     * manager reports the chat closed.
     */
    private fun startManualCloseTimerIfNeeded() {
        when {
            manualCloseTimerEnabled -> resetManualCloseTimer()
            chatStatusManager.isClosed() -> resumeManualCloseTimer()
        }
    }

    private fun resumeManualCloseTimer() {
        cancelManualCloseTimer()
        val timeLeft = computeManualCloseRemaining()
        // 0 covers both an expired countdown and a close time that was never stored.
        if (timeLeft == 0) {
            chatStatusManager.hide()
        } else {
            startManualCloseTimer(timeLeft)
        }
    }

    private fun resetManualCloseTimer() {
        cancelManualCloseTimer()
        startManualCloseTimer(defaultManualCloseSeconds)
    }

    /**
     * Example: timeout 86400, closed 3600 s ago gives 82800. Results below 1 or at least
     * the timeout give 0.
     */
    private fun computeManualCloseRemaining(): Int {
        val closeTimestamp = manuallyClosedTimestamp
        val elapsedSeconds = ((System.currentTimeMillis() - closeTimestamp) / 1000).toInt()
        val remaining = manualCloseTimeoutSeconds - elapsedSeconds
        return when {
            remaining < 1 || remaining >= manualCloseTimeoutSeconds -> 0
            else -> remaining
        }
    }

    /**
     * Moves the stored close time to now, so a later resume counts from this start. On expiry the
     * timer only disposes its subscription; hiding happens in resumeManualCloseTimer.
     */
    private fun startManualCloseTimer(timeLeft: Int) {
        saveManualCloseTimestamp()
        manualCloseTimer = Observable.interval(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ seconds: Long ->
                Timber.tag(logTag).d(
                    "TimerManuallyClosed -> %d of %d",
                    seconds, timeLeft
                )

                if (seconds >= timeLeft) {
                    cancelManualCloseTimer()
                }
            }, { error: Throwable -> error.printStackTrace() })
    }

    private fun saveBanquetTimestamp() {
        banquetLastShownTimestamp = System.currentTimeMillis()
    }

    private fun saveManualCloseTimestamp() {
        manuallyClosedTimestamp = System.currentTimeMillis()
    }

    /**
     * Both cancel methods accept a null or already disposed subscription and then do nothing.
     */
    private fun cancelBanquetTimer() {
        banquetTimer?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    private fun cancelManualCloseTimer() {
        manualCloseTimer?.apply {
            if (!isDisposed) {
                dispose()
            }
        }
    }

    /**
     * Passes the button label and the current badge count, as text, to the listener; with no
     * listener nothing happens.
     */
    private fun notifyChatManager(show: Boolean) {
        listener?.apply {
            val description = chatData?.label
            if (chatData?.image != null) {
                Timber.tag(logTag).d("Chat button image -> %s", chatData?.image)
            }
            startChat(description, null, show, getBadgeCount().toString())
        }
    }

    /**
     * Compares against the fixed 300-second default, not the configured timeout: a last message
     * 301 s ago gives 301000 > 300000, so true. A listener is required, since !! throws without
     * one, and render's catch then prints the trace.
     */
    private fun isBanquetExpired(): Boolean {
        val elapsedMillis = System.currentTimeMillis()
        val elapsed = elapsedMillis - listener!!.getLastMessageTime()
        return elapsed > defaultBanquetSeconds * 1000L
    }

    private fun reportChatStatus() {
        // A button without a URL sends an empty string.
        val actionUrl = chatData?.url ?: ""
        listener?.startChatWithId(
            chatStatusManager.getStatus(),
            getCurrentStatus(),
            getBadgeCount(),
            actionUrl
        )
    }

    /**
     * Null settings leave every flag false, both timeouts at their defaults and chatData null. The
     * state refresh then does nothing, but show still runs the timer checks. Any exception,
     * including one from the listener, is caught and printed.
     */
    override fun render(settings: ChatbotConfig?, listener: ChatCallback?) {
        try {
            if (flagSystemManager.isTrackingFallbackEnabled) {
                this.listener = listener
                // Simple flags
                chatEnabled = settings?.soundEnabled ?: false
                hasActiveChat = settings?.visibleOnStart ?: false

                // Timeout values
                banquetTimeoutSeconds = settings?.unreadCount ?: defaultBanquetSeconds
                banquetTimerEnabled = settings?.typing ?: false
                manualCloseTimeoutSeconds = settings?.bubbleCount ?: defaultManualCloseSeconds
                manualCloseTimerEnabled = settings?.online ?: false

                // Store relevant information about chat.
                chatData = settings?.primaryButton
                // Must follow the assignments above, because both refresh paths read chatEnabled
                // and chatData and the timers read the timeouts.
                refreshChatState()
                show()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Saves the close time, then restarts the day-long manual-close timer, which saves the close
     * time again.
     */
    override fun clearConversation() {
        if (flagSystemManager.isTrackingFallbackEnabled) {
            // Save the close timestamp
            saveManualCloseTimestamp()

            // Restart the manual close timer.
            resetManualCloseTimer()
        }
    }

    /**
     * Clears the badge, the active-conversation and used-before flags and wasEverOpened, then
     * hides the chat in the manager; with wasEverOpened false, startBanquetTimer can run again.
     */
    override fun hideView() {
        if (flagSystemManager.isTrackingFallbackEnabled) {
            // Clean up checks
            userUsedChatBefore = false
            setBadgeCount(0)
            setSoundEnabled(false)
            chatStatusManager.hide()
            wasEverOpened = false
        }
    }

    /**
     * Writes the active-conversation preference read by handleLegacyChatState.
     */
    override fun setSoundEnabled(enabled: Boolean) {
        chatSessionHasActiveConversations = enabled
    }

    override fun getBadgeCount(): Int =
        preferenceUtils.getIntWithDefault(CHAT_NUM_PENDING_KEY, 0)

    /**
     * A null count leaves the stored count unchanged.
     */
    override fun setBadgeCount(count: Int?) {
        if (count != null) {
            preferenceUtils.putInt(CHAT_NUM_PENDING_KEY, count)
        }
    }

    /**
     * Returns the text stored by setStatusText, or null if none was stored.
     */
    override fun getCurrentStatus(): String? = preferenceUtils.getStringWithDefault(CHAT_AVATAR_URL_KEY, null)

    override fun setStatusText(statusText: String?) {
            if (statusText != null) {
                preferenceUtils.putString(CHAT_AVATAR_URL_KEY, statusText)
            }
        }

    /**
     * Writes the used-chat-before preference.
     */
    override fun setTypingIndicator(opened: Boolean) {
        userUsedChatBefore = opened
    }

    override fun show() {
        if (flagSystemManager.isTrackingFallbackEnabled) {
            startBanquetTimerIfNeeded()
            startManualCloseTimerIfNeeded()
        }
    }

    companion object {
        const val PREFERENCE_KEY_CHAT_TIMESTAMP_BANQUETS_KEY =
            "PREFERENCE_KEY_CHAT_TIMESTAMP_BANQUETS_KEY"
        const val PREFERENCE_KEY_CHAT_TIMESTAMP_MANUALLY_CLOSED_KEY =
            "PREFERENCE_KEY_CHAT_TIMESTAMP_MANUALLY_CLOSED_KEY"
        const val PREFERENCE_KEY_CHAT_HAS_ACTIVE_CONVERSATIONS_KEY =
            "PREFERENCE_KEY_CHAT_HAS_ACTIVE_CONVERSATIONS_KEY"
        const val PREFERENCE_KEY_CHAT_USER_USED_CHAT_BEFORE_KEY =
            "PREFERENCE_KEY_CHAT_USER_USED_CHAT_BEFORE_KEY"
        const val PREFERENCE_KEY_CHAT_WAS_EVER_OPENED =
            "PREFERENCE_KEY_CHAT_WAS_EVER_OPENED"
        const val CHAT_AVATAR_URL_KEY = "CHAT_AVATAR_URL_KEY"
        const val CHAT_NUM_PENDING_KEY = "CHAT_NUM_PENDING_KEY"
    }
}
