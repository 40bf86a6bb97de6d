/*
 * Carries login events from page JavaScript to Kotlin: each @JavascriptInterface method hands its
 * string argument to the matching nullable callback, which the implementing class supplies. If
 * that callback is null, the call is dropped without effect.
 */
package net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces

import android.webkit.JavascriptInterface

interface LoginJavascriptInterface {

	val onIsLoggedCallback: ((String?) -> Unit)?

	val onOpenLoginCallback: ((String?) -> Unit)?

	val onOpenSignUpCallback: ((String?) -> Unit)?

	val onGuidReceivedCallback: ((String?) -> Unit)?

	val onVerificationCallback: ((String?) -> Unit)?

	@JavascriptInterface
	fun isLogged(status: String?) {
		onIsLoggedCallback?.invoke(status)
	}

	@JavascriptInterface
	fun openLogin(type: String?) {
		onOpenLoginCallback?.invoke(type)
	}

	@JavascriptInterface
	fun openSignUp(type: String?) {
		onOpenSignUpCallback?.invoke(type)
	}

	@JavascriptInterface
	fun onGUIDReceived(guid: String?) {
		onGuidReceivedCallback?.invoke(guid)
	}

	/**
	 * The JavaScript-facing name differs from the callback it feeds, so pages must call
	 * onVerificaComSessionResult to reach onVerificationCallback.
	 */
	@JavascriptInterface
	fun onVerificaComSessionResult(result: String?) {
		onVerificationCallback?.invoke(result)
	}

}
