/*
 * Exposes chat (pusher) controls to page JavaScript and relays each call to a callback that the
 * implementing class provides. Before forwarding, the methods record in chatStatusManager whether
 * the chat may be shown from the backend. Close, deactivate, hide and hide-and-close set that flag
 * to false. Init, message, both minimize overloads, run-javascript, trigger and open set it to
 * true. openConcierge leaves the flag untouched, and a null callback means a call only updates the
 * flag.
 */
package net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces

import android.webkit.JavascriptInterface
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotManager
import timber.log.Timber

interface PusherJavascriptInterface {

	/**
	 * Every method except openConcierge writes this flag, and all of them pass
	 * MainApplication.context.
	 */
	val chatStatusManager: ChatbotManager

	val onMessageCallback: ((String?, Int, Int) -> Unit)?

	val onTriggerCallback: ((String?, String?, Boolean) -> Unit)?

	val onCloseCallback: ((Int, Boolean) -> Unit)?

	val onMinimizeCallback: ((Int, Boolean) -> Unit)?

	val onRunJavascriptCallback: ((String?, String?) -> Unit)?

	val onConciergeCallback: ((String?, String?) -> Unit)?

	val onDeactivateCallback: (() -> Unit)?

	val onHideCallback: (() -> Unit)?

	val onHideAndCloseCallback: ((Int) -> Unit)?

	val onInitCallback: ((String?, String?, Int, String?) -> Unit)?

	@JavascriptInterface
	fun appClosePusher(typeId: Int, allowForTypeId: Boolean) {
		// The flag is written before the callback is invoked, so it changes even when
		// onCloseCallback is null.
		chatStatusManager.setCanBeShownFromBackend(MainApplication.context, false)
		onCloseCallback?.invoke(typeId, allowForTypeId)
	}

	@JavascriptInterface
	fun appDeactivatePusher() {
		chatStatusManager.setCanBeShownFromBackend(MainApplication.context, false)
		onDeactivateCallback?.invoke()
	}

	@JavascriptInterface
	fun appHideAndClosePusher(typeId: Int) {
		chatStatusManager.setCanBeShownFromBackend(MainApplication.context, false)
		onHideAndCloseCallback?.invoke(typeId)
	}

	@JavascriptInterface
	fun appHidePusher() {
		chatStatusManager.setCanBeShownFromBackend(MainApplication.context, false)
		onHideCallback?.invoke()
	}

	@JavascriptInterface
	fun appInitPusher(navLabel: String?, navTarget: String?, maxNotifications: Int, triggerData: String?) {
		chatStatusManager.setCanBeShownFromBackend(MainApplication.context, true)
		onInitCallback?.invoke(navLabel, navTarget, maxNotifications, triggerData)
	}

	@JavascriptInterface
	fun appMessagePusher(messageUrl: String?, numReminders: Int, delayError: Int) {
		chatStatusManager.setCanBeShownFromBackend(MainApplication.context, true)
		onMessageCallback?.invoke(messageUrl, numReminders, delayError)
	}

	@JavascriptInterface
	fun appMinimizePusher(delay: Int, minimizeBlockChatForm: Boolean) {
		chatStatusManager.setCanBeShownFromBackend(MainApplication.context, true)
		onMinimizeCallback?.invoke(delay, minimizeBlockChatForm)
	}


	@JavascriptInterface
	fun appRunJavascriptPusher(javascript: String?, javascriptUrl: String?) {
		chatStatusManager.setCanBeShownFromBackend(MainApplication.context, true)
		onRunJavascriptCallback?.invoke(javascript, javascriptUrl)
	}

	@JavascriptInterface
	fun appTriggerPusher(url: String?, pageID: String?, closePreviousTrigger: Boolean) {
		chatStatusManager.setCanBeShownFromBackend(MainApplication.context, true)
		onTriggerCallback?.invoke(url, pageID, closePreviousTrigger)
	}

	/**
	 * The only bridge method that forwards without touching the backend show flag.
	 */
	@JavascriptInterface
	fun openConcierge(navLabel: String?, navTarget: String?) {
		onConciergeCallback?.invoke(navLabel, navTarget)
	}

	/**
	 * This one-argument overload shares its name with the two-argument version above. It reuses
	 * onMinimizeCallback with minimizeBlockChatForm fixed to true, so a page calling it with only
	 * a delay always blocks the chat form.
	 */
	@JavascriptInterface
	fun appMinimizePusher(minimizeMillis: Int) {
		chatStatusManager.setCanBeShownFromBackend(MainApplication.context, true)
		onMinimizeCallback?.invoke(minimizeMillis, true)
	}

	/**
	 * Has no callback, so its only effects are enabling the backend flag and writing a debug log
	 * line.
	 */
	@JavascriptInterface
	fun appOpenPusher() {
		chatStatusManager.setCanBeShownFromBackend(MainApplication.context, true)
		Timber.tag(logTag()).d("appOpenPusher")
	}

	/**
	 * Tag for this bridge's Timber output.
	 */
	private fun logTag(): String = "JavascriptProxy-JavascriptProxyPusher"

}
