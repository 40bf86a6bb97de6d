/*
 * Timer task that posts a script call into the chat dialog on the UI thread, because Timer runs it
 * on its own thread.
 */
package net.wellavik.launcher.presentation.screens.main.chat

import java.util.TimerTask
import net.wellavik.launcher.views.dialogs.PusherChatDialog

class ChatPromptTask(
    private val dialog: PusherChatDialog,
    private val presenter: ChatBubblePresenter,
    private val message: String?
) : TimerTask() {
    override fun run() {
        presenter.mainView.getSupportActivity().runOnUiThread {
            // A null or empty message runs the default open-chat call.
            if (message == null || message == "") {
                dialog.runJavascript("try {mobile_appusers_openPusherChat();} catch(err) {}")
            } else {
                dialog.runJavascript("try {$message} catch(err) {}")
            }
        }
    }
}
