package net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces

import android.util.Base64
import android.webkit.JavascriptInterface

interface SocialLoginJavascriptInterface {

	fun getOnFacebookLoginCallback(): ((String?) -> Unit)?

	fun getOnFacebookLoginAction(): (() -> Unit)?

	fun getOnGoogleLoginCallback(): ((String?) -> Unit)?

	fun getOnGoogleLoginAction(): (() -> Unit)?

	@JavascriptInterface
	fun appFacebookLogin() {
		getOnFacebookLoginAction()?.invoke()
	}

	@JavascriptInterface
	fun facebookLoginWithCallback() {
		// The no-argument overload passes null, so the callback can tell "no extra params" apart
		// from decoded ones.
		getOnFacebookLoginCallback()?.invoke(null)
	}

	@JavascriptInterface
	fun facebookLoginWithCallback(base64ExtraParams: String) {
		// Base64.decode throws IllegalArgumentException on malformed input, so the callback never
		// runs for a bad string. Valid input is read as UTF-8; for example, "e30=" becomes "{}".
		val decodedExtraParams = Base64.decode(base64ExtraParams, Base64.DEFAULT)
		getOnFacebookLoginCallback()?.invoke(decodedExtraParams.toString(charset = Charsets.UTF_8))
	}

	@JavascriptInterface
	fun googleLogin() {
		getOnGoogleLoginAction()?.invoke()
	}

	@JavascriptInterface
	fun googleLoginWithCallback() {
		getOnGoogleLoginCallback()?.invoke(null)
	}

	@JavascriptInterface
	fun googleLoginWithCallback(base64ExtraParams: String) {
		val decodedExtraParams = Base64.decode(base64ExtraParams, Base64.DEFAULT)
		getOnGoogleLoginCallback()?.invoke(decodedExtraParams.toString(charset = Charsets.UTF_8))
	}
}
