/*
 * Relays Facebook and Google sign-in requests from page JavaScript to callbacks supplied by the
 * implementing class. Each provider has a plain action trigger and a callback variant. The
 * no-argument callback variant passes null, while the one-argument variant passes the decoded
 * extra parameters.
 */
package net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces

import android.util.Base64
import android.webkit.JavascriptInterface

interface SocialLoginJavascriptInterface {

	val onFacebookLoginCallback: ((String?) -> Unit)?

	val onFacebookLoginAction: (() -> Unit)?

	val onGoogleLoginCallback: ((String?) -> Unit)?

	val onGoogleLoginAction: (() -> Unit)?

	@JavascriptInterface
	fun appFacebookLogin() {
		onFacebookLoginAction?.invoke()
	}

	@JavascriptInterface
	fun facebookLoginWithCallback() {
		onFacebookLoginCallback?.invoke(null)
	}

	/**
	 * Decodes the Base64 argument and forwards it as UTF-8 text. Input that is not valid Base64
	 * makes Base64.decode throw IllegalArgumentException before the callback runs.
	 */
	@JavascriptInterface
	fun facebookLoginWithCallback(base64ExtraParams: String) {
		val decodedExtraParams = Base64.decode(base64ExtraParams, Base64.DEFAULT)
		onFacebookLoginCallback?.invoke(decodedExtraParams.toString(charset = Charsets.UTF_8))
	}

	@JavascriptInterface
	fun googleLogin() {
		onGoogleLoginAction?.invoke()
	}

	@JavascriptInterface
	fun googleLoginWithCallback() {
		onGoogleLoginCallback?.invoke(null)
	}

	/**
	 * Same decoding and failure behaviour as the Facebook variant.
	 */
	@JavascriptInterface
	fun googleLoginWithCallback(base64ExtraParams: String) {
		val decodedExtraParams = Base64.decode(base64ExtraParams, Base64.DEFAULT)
		onGoogleLoginCallback?.invoke(decodedExtraParams.toString(charset = Charsets.UTF_8))
	}
}
