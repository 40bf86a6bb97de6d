/*
 * Runnable that asks the web screen's page to reload its chat, doing nothing when the view or web
 * view is null.
 */
package net.wellavik.launcher.presentation.screens.main.chat

import net.wellavik.launcher.presentation.core.WebScreenView

class ChatReloadTask(private val webScreenView: WebScreenView?) : Runnable {
    override fun run() {
        webScreenView?.getWebView()?.runJavascript("try {mobile_appusers_reloadPusherChat();} catch(err) {}")
    }
}
