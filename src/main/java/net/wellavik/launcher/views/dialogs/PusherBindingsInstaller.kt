package net.wellavik.launcher.views.dialogs

import android.util.Base64
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.ChatJavascriptProxy
import timber.log.Timber

/**
 * Forwards each page event from the proxy to the chat or user-state managers and logs it under the
 * proxy's tag.
 */
object PusherBindingsInstaller {
    fun bindPusherEvents(bindings: PusherBindings, proxy: ChatJavascriptProxy) {
        proxy.setOnPusherInit { token, template, from, timestamp ->
            Timber.tag(proxy.logTag).a("appInitPusher")
            bindings.chatManager.markPending()
        }
        proxy.setOnPusherTriggered { message, from, newMethodApplied ->
            Timber.tag(proxy.logTag).a("appTriggerPusher")
            bindings.chatManager.markPending()
            bindings.chatManager.startChat(
                message,
                from,
                newMethodApplied,
                "1"
            )
            bindings.chatManager.markPending()
        }
        proxy.setOnPusherMinimized { version, isFullScreen ->
            Timber.tag(proxy.logTag).a("appMinimizePusher")
            bindings.chatManager.showChat(version, isFullScreen)
        }
        proxy.setOnPusherClosed { version, isFullScreen ->
            Timber.tag(proxy.logTag).a("appClosePusher")
            bindings.chatManager.closeChat(version, isFullScreen)
        }
        proxy.setOnPusherIdChanged { id ->
            Timber.tag(proxy.logTag).a("appHideAndClosePusher")
            bindings.chatManager.onChatStarted(id)
        }
        proxy.setOnPusherDeactivated {
            Timber.tag(proxy.logTag).a("appDeactivatePusher")
            bindings.chatManager.hideChat()
        }
        proxy.setOnConciergeOpen { message, from ->
            Timber.tag(proxy.logTag).a("appRunJavascriptPusher")
            bindings.chatManager.openChatWithMessage(message, from)
        }
        proxy.setOnLoggedStatus {isLogged ->
            Timber.tag(proxy.logTag).a("isLogged")
            // Logins reported by the chat page are always recorded as non-legacy.
            bindings.userStateManager.setLoggedState(isLogged, isLegacy = false)
        }
        proxy.setOnTrackEvent { eventData, dataEncoded ->
            Timber.tag(proxy.logTag).a("trackNative")
            // A null payload is skipped. Malformed Base64 makes decode throw
            // IllegalArgumentException.
            dataEncoded?.let {
                val decoded = String(Base64.decode(dataEncoded, Base64.DEFAULT))
                // With no tracking callback the payload is still decoded and then dropped.
                bindings.onTrackNative?.invoke(decoded)
            }
        }
    }
}
