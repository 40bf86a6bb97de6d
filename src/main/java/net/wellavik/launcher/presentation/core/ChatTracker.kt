package net.wellavik.launcher.presentation.core

import net.wellavik.data.base.TrackingInfo
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatCallback
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotLauncher
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.tracking.utils.TrackingService
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * trackingInfo starts as null. trackScreen passes it on as it is, and openChat then sends a null
 * url.
 */
open class ChatTracker(protected val analyticsUtils: TrackingService) : KoinComponent {

    var trackingInfo: TrackingInfo? = null

    /** Acceso lazy al gestor de chatbot con Koin. */
    val chatManager: ChatbotLauncher by inject()

    /** Envía la información de tracking actual. */
    fun trackScreen() {
        analyticsUtils.trackInfo(trackingInfo)
    }

    /** Abre el chatbot con la URL de tracking actual. */
    fun openChat(
        chatManagerInteractor: ChatCallback,
        nativeChatManager: ChatbotUi
    ) {
        // The application instance is used as context, so no activity is required. The last
        // argument always returns true.
        chatManager.openChatbot(
            MainApplication.context,
            trackingInfo?.url,
            nativeChatManager,
            chatManagerInteractor,
            { true }
        )
    }
}
