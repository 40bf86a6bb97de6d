/*
 * Gives a login host an extension that assigns lambdas to a LoginJavascriptProxy, turning each
 * bridge event into a call on the proxy's own callbacks or on the host's onTrackNative and
 * onShowPostSignupLayer. The host's userHasLoggedInformed flag is shared state that limits the
 * verification path to one notification.
 */
package net.wellavik.launcher.presentation.customviews.login

import android.util.Base64
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.LoginJavascriptProxy
import timber.log.Timber

interface LoginCallbacks {
    var userHasLoggedInformed: Boolean
    val onTrackNative: ((String) -> Unit)?
    val onShowPostSignupLayer: ((String) -> Unit)?

    /**
     * Wires the events coming from the JavaScript bridge to the native login callbacks.
     */
    fun LoginJavascriptProxy.setUpBindings() {
        onGoogleLoginAction = {
            Timber.tag(logTag).d("googleLogin")
            onLoginSuccess?.invoke()
        }

        onGoogleLoginCallback = { str ->
            Timber.tag(logTag).d("googleLoginWithCallback")
            onGoogleLoginCompleted?.invoke(str.orEmpty())
        }

        onFacebookLoginAction = {
            Timber.tag(logTag).d("appFacebookLogin")
            onLoginClosed?.invoke()
        }

        onFacebookLoginCallback = { str ->
            Timber.tag(logTag).d("facebookLoginWithCallback")
            onVerificaResult?.invoke(str.orEmpty())
        }

        onVerificationCallback = { str ->
            Timber.tag(logTag).d("onVerificaComSessionResult")
            if (!str.isNullOrEmpty() && str == "true" && !this@LoginCallbacks.userHasLoggedInformed) {
                this@LoginCallbacks.userHasLoggedInformed = true
                onLoginFailed?.invoke()
            }
        }

        onTrackEvent = { _, analyticsBase64 ->
            Timber.tag(logTag).d("trackNative")
            if (analyticsBase64 != null) {
                // The payload is Base64 and is decoded to JSON text with the platform default
                // charset; a null payload skips tracking.
                val bytes = Base64.decode(analyticsBase64, Base64.DEFAULT)
                val analyticsJson = String(bytes)
                this@LoginCallbacks.onTrackNative?.invoke(analyticsJson)
            }
        }

        onPostSignup = { postSignupBase64 ->
            Timber.tag(logTag).d("showPostSignupLayer")
            val postSignupJson = String(Base64.decode(postSignupBase64, Base64.DEFAULT))
            this@LoginCallbacks.onShowPostSignupLayer?.invoke(postSignupJson)
        }
    }
}
