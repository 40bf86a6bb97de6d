/*
 * Tracks the chatbot's status in memory as one of four strings, persists the backend's last
 * permission to show it in preferences, and decides whether a chat identifier exists. Status
 * starts closed and changes through open, close, hide, minimize or setStatus, and any status may
 * follow any other.
 */
package net.wellavik.launcher.commons.legacycode.managers.chat

import android.content.Context
import android.text.TextUtils
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.legacycode.api.models.User
import net.wellavik.launcher.environment.providers.UrlProvider

class DefaultChatbotManager(
    private val guidGenerator: GuidProvider,
    private val preferenceUtils: PreferenceStore,
) : ChatbotManager {
    private val closeStatus = "close"
    private val openStatus = "open"
    private val hiddenStatus = "hidden"
    private val minimizedStatus = "minimized"

    /**
     * Held in memory only, so each new instance starts closed.
     */
    private var status = closeStatus
    private val canBeShownPreferenceKey = "CHATBOT_CAN_BE_SHOWN_FROM_BACKEND_LAST_VALUE"

    override fun isHidden(): Boolean = hiddenStatus == status

    override fun minimize() {
        status = minimizedStatus
    }

    override fun isMinimized(): Boolean = minimizedStatus == status

    override fun getMinimizedStatus(): String = minimizedStatus

    override fun setStatus(status: String?) {
        // Values other than the four known strings, including null, are ignored:
        // setStatus("expanded") leaves the current status unchanged.
        if (closeStatus == status || openStatus == status || hiddenStatus == status || minimizedStatus == status) {
            this.status = status
        }
    }

    override fun isHiddenStatus(status: String?): Boolean = hiddenStatus == status

    override fun hide() {
        status = hiddenStatus
    }

    override fun getStatus(): String = status

    override fun setCanBeShownFromBackend(
        context: Context,
        canBeShown: Boolean,
    ) {
        preferenceUtils.putBoolean(canBeShownPreferenceKey, canBeShown)
    }

    override fun open() {
        status = openStatus
    }

    override fun close() {
        status = closeStatus
    }

    override fun isClosed() = closeStatus == status

    /**
     * Returns true until setCanBeShownFromBackend has stored a value. After that it returns the
     * stored value.
     */
    override fun canBeShownFromBackend(context: Context): Boolean =
        if (preferenceUtils.contains(canBeShownPreferenceKey)) preferenceUtils.getBoolean(canBeShownPreferenceKey) else true

    override fun hasChatIdentifier(
        context: Context,
        endpointsConfig: UrlProvider,
        user: User,
    ): Boolean {
        val webUrl = endpointsConfig.webUrl
        // Users whose userType is "user" are identified by userId. Any other type uses the GUID
        // from guidGenerator, and with CookieGuidProvider that call may create and store a new
        // GUID.
        var chatIdentifier: String? =
            if ("user" == user.userType) {
                user.userId
            } else {
                guidGenerator.getOrCreateGuid(context, webUrl, endpointsConfig)
            }
        // TextUtils.isEmpty treats both null and "" as empty, so a user with a null userId yields
        // false.
        return !TextUtils.isEmpty(chatIdentifier)
    }
}
