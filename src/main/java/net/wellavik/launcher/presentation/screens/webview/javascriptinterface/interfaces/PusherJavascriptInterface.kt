package net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces

import android.webkit.JavascriptInterface
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotManager
import timber.log.Timber

/**
 * Pages call these default methods through the WebView bridge, which Android runs on a background
 * thread, not the main thread. Each call first sets the chat manager's show-from-backend flag,
 * then forwards its arguments to an optional callback. If the callback is null, setting the flag
 * is the only effect.
 */
interface PusherJavascriptInterface {

	fun getChatManager(): ChatbotManager

	fun getOnMessageCallback(): ((String?, Int, Int) -> Unit)?

	fun getOnTriggerCallback(): ((String?, String?, Boolean) -> Unit)?

	fun getOnCloseCallback(): ((Int, Boolean) -> Unit)?

	fun getOnMinimizeCallback(): ((Int, Boolean) -> Unit)?

	fun getOnRunJavascriptCallback(): ((String?, String?) -> Unit)?

	fun getOnConciergeCallback(): ((String?, String?) -> Unit)?

	fun getOnDeactivateCallback(): (() -> Unit)?

	fun getOnHideCallback(): (() -> Unit)?

	fun getOnHideAndCloseCallback(): ((Int) -> Unit)?

	fun getOnInitCallback(): ((String?, String?, Int, String?) -> Unit)?

	@JavascriptInterface
	fun appClosePusher(typeId: Int, allowForTypeId: Boolean) {
		// Close, deactivate, hide and hide-and-close set the flag to false. Every other pusher
		// call except openConcierge sets it to true.
		getChatManager().setCanBeShownFromBackend(MainApplication.getInstance(), false)
		getOnCloseCallback()?.invoke(typeId, allowForTypeId)
	}

	@JavascriptInterface
	fun appDeactivatePusher() {
		getChatManager().setCanBeShownFromBackend(MainApplication.getInstance(), false)
		getOnDeactivateCallback()?.invoke()
	}

	@JavascriptInterface
	fun appHideAndClosePusher(typeId: Int) {
		getChatManager().setCanBeShownFromBackend(MainApplication.getInstance(), false)
		getOnHideAndCloseCallback()?.invoke(typeId)
	}

	@JavascriptInterface
	fun appHidePusher() {
		getChatManager().setCanBeShownFromBackend(MainApplication.getInstance(), false)
		getOnHideCallback()?.invoke()
	}

	@JavascriptInterface
	fun appInitPusher(navLabel: String?, navTarget: String?, maxNotifications: Int, triggerData: String?) {
		getChatManager().setCanBeShownFromBackend(MainApplication.getInstance(), true)
		getOnInitCallback()?.invoke(navLabel, navTarget, maxNotifications, triggerData)
	}

	@JavascriptInterface
	fun appMessagePusher(messageUrl: String?, numReminders: Int, delayError: Int) {
		getChatManager().setCanBeShownFromBackend(MainApplication.getInstance(), true)
		getOnMessageCallback()?.invoke(messageUrl, numReminders, delayError)
	}

	@JavascriptInterface
	fun appMinimizePusher(delay: Int, minimizeBlockChatForm: Boolean) {
		getChatManager().setCanBeShownFromBackend(MainApplication.getInstance(), true)
		getOnMinimizeCallback()?.invoke(delay, minimizeBlockChatForm)
	}


	@JavascriptInterface
	fun appRunJavascriptPusher(javascript: String?, javascriptUrl: String?) {
		getChatManager().setCanBeShownFromBackend(MainApplication.getInstance(), true)
		getOnRunJavascriptCallback()?.invoke(javascript, javascriptUrl)
	}

	@JavascriptInterface
	fun appTriggerPusher(url: String?, pageID: String?, closePreviousTrigger: Boolean) {
		getChatManager().setCanBeShownFromBackend(MainApplication.getInstance(), true)
		getOnTriggerCallback()?.invoke(url, pageID, closePreviousTrigger)
	}

	/**
	 * This is the only method here that leaves the show-from-backend flag unchanged.
	 */
	@JavascriptInterface
	fun openConcierge(navLabel: String?, navTarget: String?) {
		getOnConciergeCallback()?.invoke(navLabel, navTarget)
	}

	/**
	 * This one-argument overload of appMinimizePusher always passes true as the second callback
	 * argument.
	 */
	@JavascriptInterface
	fun appMinimizePusher(minimizeMillis: Int) {
		getChatManager().setCanBeShownFromBackend(MainApplication.getInstance(), true)
		getOnMinimizeCallback()?.invoke(minimizeMillis, true)
	}

	@JavascriptInterface
	fun appOpenPusher() {
		getChatManager().setCanBeShownFromBackend(MainApplication.getInstance(), true)
		// Only logs; no callback is invoked.
		Timber.tag(logTag()).a("appOpenPusher")
	}

	private fun logTag(): String = "JavascriptProxy-JavascriptProxyPusher"

}
