package net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces

import android.webkit.JavascriptInterface

/**
 * Each method passes the page's string unchanged, possibly null, to its callback. The call is
 * dropped when that callback is null. Calls arrive on the bridge thread, not the main thread.
 */
interface LoginJavascriptInterface {

	fun getOnIsLoggedCallback(): ((String?) -> Unit)?

	fun getOnOpenLoginCallback(): ((String?) -> Unit)?

	fun getOnOpenSignUpCallback(): ((String?) -> Unit)?

	fun getOnGuidReceivedCallback(): ((String?) -> Unit)?

	fun getOnVerificationCallback(): ((String?) -> Unit)?

	@JavascriptInterface
	fun isLogged(status: String?) {
		getOnIsLoggedCallback()?.invoke(status)
	}

	@JavascriptInterface
	fun openLogin(type: String?) {
		getOnOpenLoginCallback()?.invoke(type)
	}

	@JavascriptInterface
	fun openSignUp(type: String?) {
		getOnOpenSignUpCallback()?.invoke(type)
	}

	@JavascriptInterface
	fun onGUIDReceived(guid: String?) {
		getOnGuidReceivedCallback()?.invoke(guid)
	}

	@JavascriptInterface
	fun onVerificaComSessionResult(result: String?) {
		getOnVerificationCallback()?.invoke(result)
	}

}
