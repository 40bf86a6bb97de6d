/*
 * Contract for tracking whether the chatbot is open, closed, minimized or hidden, remembering
 * whether the backend allows showing it, and checking whether the current user has a chat
 * identifier.
 */
package net.wellavik.launcher.commons.legacycode.managers.chat

import android.content.Context
import net.wellavik.launcher.commons.legacycode.api.models.User
import net.wellavik.launcher.environment.providers.UrlProvider

interface ChatbotManager {
    fun isHidden(): Boolean

    fun minimize()

    fun isMinimized(): Boolean

    fun getMinimizedStatus(): String

    fun setStatus(status: String?)

    fun isHiddenStatus(status: String?): Boolean

    fun hide()

    fun getStatus(): String

    fun setCanBeShownFromBackend(
        context: Context,
        canBeShown: Boolean,
    )

    fun open()

    fun close()

    fun isClosed(): Boolean

    fun canBeShownFromBackend(context: Context): Boolean

    fun hasChatIdentifier(
        context: Context,
        endpointsConfig: UrlProvider,
        user: User,
    ): Boolean
}
