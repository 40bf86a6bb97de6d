/*
 * Connects each callback slot of a ChatJavascriptProxy to a PusherBindings target so that page
 * events reach the chat view, the user state or the tracking hook. Every handler logs under the
 * proxy's logTag before forwarding. The handlers must be installed before a page can call the
 * proxy; otherwise its events are not forwarded.
 */
package net.wellavik.launcher.views.dialogs

import android.util.Base64
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.ChatJavascriptProxy
import timber.log.Timber

object PusherBindingsInstaller {
    fun bindPusherEvents(bindings: PusherBindings, proxy: ChatJavascriptProxy) {
        // The four init arguments are ignored; only markPending is called.
        proxy.onInitCallback = { token, template, from, timestamp ->
            Timber.tag(proxy.logTag).d("appInitPusher")
            bindings.chatManager.markPending()
        }
        // markPending is called both before and after startChat, so it runs twice for each
        // trigger.
        proxy.onTriggerCallback = { message, from, newMethodApplied ->
            Timber.tag(proxy.logTag).d("appTriggerPusher")
            bindings.chatManager.markPending()
            bindings.chatManager.startChat(
                message,
                from,
                newMethodApplied,
                "1"
            )
            bindings.chatManager.markPending()
        }
        proxy.onMinimizeCallback = { version, isFullScreen ->
            Timber.tag(proxy.logTag).d("appMinimizePusher")
            bindings.chatManager.showChat(version, isFullScreen)
        }
        proxy.onCloseCallback = { version, isFullScreen ->
            Timber.tag(proxy.logTag).d("appClosePusher")
            bindings.chatManager.closeChat(version, isFullScreen)
        }
        // Forwards the id to onChatStarted, not to a close or hide method of the chat view.
        proxy.onHideAndCloseCallback = { id ->
            Timber.tag(proxy.logTag).d("appHideAndClosePusher")
            bindings.chatManager.onChatStarted(id)
        }
        proxy.onDeactivateCallback = {
            Timber.tag(proxy.logTag).d("appDeactivatePusher")
            bindings.chatManager.hideChat()
        }
        proxy.onConciergeCallback = { message, from ->
            Timber.tag(proxy.logTag).d("appRunJavascriptPusher")
            bindings.chatManager.openChatWithMessage(message, from)
        }
        // The page's flag is always stored with isLegacy set to false.
        proxy.onIsLoggedCallback = {isLogged ->
            Timber.tag(proxy.logTag).d("isLogged")
            bindings.userStateManager.setLoggedState(isLogged, isLegacy = false)
        }
        // eventData is never read; only dataEncoded is used. A null dataEncoded drops the event
        // silently.
        proxy.onTrackEvent = { eventData, dataEncoded ->
            Timber.tag(proxy.logTag).d("trackNative")
            dataEncoded?.let {
                // Decodes the Base64 payload and builds the text with the platform default
                // charset. Malformed Base64 makes decode throw inside this callback. If
                // onTrackNative is null, the text is decoded and then discarded.
                val decoded = String(Base64.decode(dataEncoded, Base64.DEFAULT))
                bindings.onTrackNative?.invoke(decoded)
            }
        }
    }
}
