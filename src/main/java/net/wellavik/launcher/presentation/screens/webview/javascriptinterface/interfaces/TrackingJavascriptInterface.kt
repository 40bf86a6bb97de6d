package net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces

import android.webkit.JavascriptInterface

/**
 * The page's native tracking call: the event name and its label go, possibly null, to the
 * callback; the call is dropped while the callback is null.
 */
interface TrackingJavascriptInterface {

	val onTrackEvent: ((String?, String?) -> Unit)?

	@JavascriptInterface
	fun trackNative(customEventName: String?, label: String?) {
		onTrackEvent?.invoke(customEventName, label)
	}
}
