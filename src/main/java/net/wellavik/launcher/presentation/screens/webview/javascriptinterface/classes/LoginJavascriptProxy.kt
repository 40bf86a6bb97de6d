/*
 * Bridges a login web view's JavaScript to Kotlin. The class fills the hooks of four interfaces,
 * adds six hooks of its own, and exposes three methods marked with JavascriptInterface so page
 * scripts can call them. When the page calls showPostSignupLayer, the name goes to onPostSignup.
 * The two social-login calls pass straight to the interfaces' default implementations. The owner
 * calls clearCallbacks before assigning hooks again; it resets only the six class-own hooks.
 */
package net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes

import android.webkit.JavascriptInterface
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotManager
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces.LoginJavascriptInterface
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces.PusherJavascriptInterface
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces.SocialLoginJavascriptInterface
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces.TrackingJavascriptInterface

class LoginJavascriptProxy(override val chatStatusManager: ChatbotManager) :
    SocialLoginJavascriptInterface,
    LoginJavascriptInterface,
    TrackingJavascriptInterface,
    PusherJavascriptInterface {

    val logTag: String = "JavascriptProxy-LoginWV"

    /**
     * These hooks belong to this class, not to any interface. They are exactly the six that
     * clearCallbacks resets.
     */
    var onGoogleLoginCompleted: ((String) -> Unit)? = null
    var onPostSignup: ((String) -> Unit)? = null
    var onVerificaResult: ((String) -> Unit)? = null

    var onLoginClosed: (() -> Unit)? = null
    var onLoginFailed: (() -> Unit)? = null
    var onLoginSuccess: (() -> Unit)? = null

    /**
     * The interface hooks below start as null. clearCallbacks leaves them set, so an owner that
     * re-binds them must overwrite them itself.
     */
    override var onTrackEvent: ((String?, String?) -> Unit)? = null

    override var onOpenSignUpCallback: ((String?) -> Unit)? = null
    override var onOpenLoginCallback: ((String?) -> Unit)? = null
    override var onGuidReceivedCallback: ((String?) -> Unit)? = null
    override var onVerificationCallback: ((String?) -> Unit)? = null
    override var onGoogleLoginCallback: ((String?) -> Unit)? = null
    override var onFacebookLoginAction: (() -> Unit)? = null
    override var onGoogleLoginAction: (() -> Unit)? = null

    override var onInitCallback: ((String?, String?, Int, String?) -> Unit)? = null
    override var onTriggerCallback: ((String?, String?, Boolean) -> Unit)? = null
    override var onCloseCallback: ((Int, Boolean) -> Unit)? = null
    override var onMinimizeCallback: ((Int, Boolean) -> Unit)? = null
    override var onMessageCallback: ((String?, Int, Int) -> Unit)? = null
    override var onHideAndCloseCallback: ((Int) -> Unit)? = null
    override var onDeactivateCallback: (() -> Unit)? = null
    override var onHideCallback: (() -> Unit)? = null
    override var onRunJavascriptCallback: ((String?, String?) -> Unit)? = null
    override var onConciergeCallback: ((String?, String?) -> Unit)? = null

    override var onIsLoggedCallback: ((String?) -> Unit)? = null
    override var onFacebookLoginCallback: ((String?) -> Unit)? = null

    /** Drops the hooks the login web view sets, before it sets them again. */
    fun clearCallbacks() {
        onGoogleLoginCompleted = null
        onPostSignup = null
        onVerificaResult = null
        onLoginClosed = null
        onLoginFailed = null
        onLoginSuccess = null
    }

    /**
     * The annotation is what lets page scripts reach this method through the WebView bridge. If
     * onPostSignup is null, the call does nothing.
     */
    @JavascriptInterface
    fun showPostSignupLayer(name: String) {
        onPostSignup?.invoke(name)
    }

    /**
     * Overridden so that the JavascriptInterface annotation sits on this class's method. The body
     * hands the same argument to the interface's default implementation.
     */
    @JavascriptInterface
    override fun facebookLoginWithCallback(base64ExtraParams: String) {
        super.facebookLoginWithCallback(base64ExtraParams)
    }

    /**
     * Same pattern for the Google call: the annotation exposes it to the page, and the argument
     * passes on unchanged.
     */
    @JavascriptInterface
    override fun googleLoginWithCallback(base64ExtraParams: String) {
        super.googleLoginWithCallback(base64ExtraParams)
    }

}
