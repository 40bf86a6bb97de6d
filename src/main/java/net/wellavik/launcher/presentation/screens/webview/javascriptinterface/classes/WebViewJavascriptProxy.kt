/*
 * Serves as the bridge object a WebView exposes to page script, so that each method marked
 * @JavascriptInterface can be called from JavaScript. Methods declared only here pass their
 * arguments unchanged to a nullable function property that the hosting screen assigns. If that
 * property is still null, the call does nothing. Methods that override the login, pusher and
 * tracking interfaces call the interface bodies through super, and declaring them here is what
 * lets them carry the annotation that exposes them. The last two methods work differently: they
 * post an Event to the shared sharedEvents streams instead of calling a handler. The WebView runs
 * bridge calls on its own background thread rather than the main thread, so every handler runs
 * there too.
 */
package net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes

import android.webkit.JavascriptInterface
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotManager
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces.LoginJavascriptInterface
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces.PusherJavascriptInterface
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces.SocialLoginJavascriptInterface
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces.TrackingJavascriptInterface
import net.wellavik.libraries.base.interfaces.JsonConverter
import net.wellavik.libraries.lib_events.interfaces.EventsStreams
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.notifications.SnackBarConfig

/**
 * Bridge exposed to the web view's JavaScript; each call is forwarded to the callback set by the host.
 */
@Suppress("unused")
class WebViewJavascriptProxy(
    tabPos: Int,
    private val sharedEvents: EventsStreams,
    override val chatStatusManager: ChatbotManager
) :
    PusherJavascriptInterface,
    SocialLoginJavascriptInterface,
    LoginJavascriptInterface,
    TrackingJavascriptInterface,
    JsonConverter {


    /**
     * Built once from the constructor's tabPos, so a proxy for tab 2 has the tag
     * "JavascriptProxy-WebViewFragment-tab2". The value is exposed but never read in this class.
     */
    val sessionTag = "JavascriptProxy-WebViewFragment-tab$tabPos"

    /**
     * Each property from here down is a handler that the host sets after construction; the page
     * can call its bridge method before that, and the call is then silently dropped. Handlers may
     * be replaced at any time, and the value current when the page calls is the one invoked.
     */
    var importContactsAction: (() -> Unit)? = null

    var openSettingsAction: (() -> Unit)? = null

    var geolocateAction: (() -> Unit)? = null

    var webViewTopAction: (() -> Unit)? = null

    var pageClosedAction: (() -> Unit)? = null

    var visitedWeddingAction: ((String?) -> Unit)? = null

    var discussionAction: ((String?) -> Unit)? = null

    var consentAction: (() -> Unit)? = null

    /**
     * Unlike most handlers here, this one takes a non-null String, matching the non-null name
     * parameter of showPostSignupLayer.
     */
    var postSignupLayerAction: ((String) -> Unit)? = null

    override var onGuidReceivedCallback: ((String?) -> Unit)? = null

    override var onFacebookLoginCallback: ((String?) -> Unit)? = null

    override var onOpenLoginCallback: ((String?) -> Unit)? = null

    override var onDeactivateCallback: (() -> Unit)? = null

    override var onHideCallback: (() -> Unit)? = null

    override var onGoogleLoginAction: (() -> Unit)? = null

    override var onGoogleLoginCallback: ((String?) -> Unit)? = null

    override var onFacebookLoginAction: (() -> Unit)? = null

    override var onTrackEvent: ((String?, String?) -> Unit)? = null

    var javascriptAction: ((String?, String?, String?) -> Unit)? = null

    var linkingAction: ((String?, String?, String?) -> Unit)? = null

    var pushNotificationAction: ((String?, String?, String?) -> Unit)? = null

    var shareAction: ((String?, String?) -> Unit)? = null

    override var onIsLoggedCallback: ((String?) -> Unit)? = null

    override var onRunJavascriptCallback: ((String?, String?) -> Unit)? = null

    var forceImportContactsAction: ((String?, String?) -> Unit)? = null

    var galleryAction: ((String?, String?) -> Unit)? = null

    var statsAction: ((String?, String?) -> Unit)? = null

    override var onTriggerCallback: ((String?, String?, Boolean) -> Unit)? = null

    override var onInitCallback: ((String?, String?, Int, String?) -> Unit)? = null

    override var onHideAndCloseCallback: ((Int) -> Unit)? = null
    /**
     * The parameter names document the order in which appMessagePusher passes its values: page
     * name, then the category and action numbers.
     */
    override var onMessageCallback: ((page: String?, category: Int, action: Int) -> Unit)? = null

    /**
     * Receives the tab number and open flag from appShowGuestLayer exactly as the page sent them.
     */
    var guestLayerAction: ((Int, Boolean) -> Unit)? = null

    var jsVariableAction: ((String?, String?) -> Unit)? = null

    override var onConciergeCallback: ((String?, String?) -> Unit)? = null

    override var onOpenSignUpCallback: ((String?) -> Unit)? = null

    var javascript3Action: ((String?, String?, String?) -> Unit)? = null

    var barsAction: ((String?, String?) -> Unit)? = null

    /**
     * The second argument is non-null here because shareInstagram declares its type parameter as
     * non-null.
     */
    var instagramAction: ((String?, String) -> Unit)? = null

    override var onVerificationCallback: ((String?) -> Unit)? = null
    var downloadAction: ((String?, String) -> Unit)? = null
    override var onMinimizeCallback: ((Int, Boolean) -> Unit)? = null

    var toastAction: ((String?, String?) -> Unit)? = null

    override var onCloseCallback: ((Int, Boolean) -> Unit)? = null
    var checklistAction: ((String, Boolean) -> Unit)? = null

    var vendorBookedAction: ((String, Boolean) -> Unit)? = null

    /**
     * Like every override below, the body is the interface's own default; only the annotation is
     * added.
     */
    @JavascriptInterface
    override fun googleLogin() = super.googleLogin()

    /**
     * Overloaded with the parameterless version that follows, so the page can call it either with
     * or without a base64 extras string.
     */
    @JavascriptInterface
    override fun googleLoginWithCallback(base64ExtraParams: String) =
        super.googleLoginWithCallback(base64ExtraParams)

    @JavascriptInterface
    override fun googleLoginWithCallback() = super.googleLoginWithCallback()

    @JavascriptInterface
    override fun facebookLoginWithCallback(base64ExtraParams: String) =
        super.facebookLoginWithCallback(base64ExtraParams)

    @JavascriptInterface
    override fun appFacebookLogin() = super.appFacebookLogin()

    @JavascriptInterface
    override fun facebookLoginWithCallback() = super.facebookLoginWithCallback()

    @JavascriptInterface
    override fun openLogin(tryAuth: String?) = super.openLogin(tryAuth)

    @JavascriptInterface
    override fun openSignUp(extraInfo: String?) = super.openSignUp(extraInfo)

    @JavascriptInterface
    override fun isLogged(tryAuth: String?) = super.isLogged(tryAuth)

    @JavascriptInterface
    override fun onVerificaComSessionResult(input: String?) = super.onVerificaComSessionResult(input)

    @JavascriptInterface
    override fun onGUIDReceived(input: String?) = super.onGUIDReceived(input)

    @JavascriptInterface
    fun openConsent() {
        consentAction?.invoke()
    }

    @JavascriptInterface
    fun appOpenApplicationDetailsSettings() {
        openSettingsAction?.invoke()
    }


    @JavascriptInterface
    fun visitedRealWedding(weddingInfo: String?) {
        visitedWeddingAction?.invoke(weddingInfo)
    }

    /**
     * JavaScript booleans arrive as Kotlin Boolean, so completed is forwarded without any parsing.
     */
    @JavascriptInterface
    fun updateChecklist(id: String, completed: Boolean) {
        checklistAction?.invoke(id, completed)
    }

    @JavascriptInterface
    fun vendorBooked(vendorId: String, isBooked: Boolean) {
        vendorBookedAction?.invoke(vendorId, isBooked)
    }

    @JavascriptInterface
    fun createDiscussion(name: String?) {
        discussionAction?.invoke(name)
    }

    @JavascriptInterface
    fun geolocate() {
        geolocateAction?.invoke()
    }

    @JavascriptInterface
    fun appImportContacts() {
        importContactsAction?.invoke()
    }

    @JavascriptInterface
    @JvmOverloads
    fun appForceImportContacts(emails: String?, title: String? = null) {
        forceImportContactsAction?.invoke(emails, title)
    }

    @JavascriptInterface
    fun shareInstagram(url: String?, type: String) {
        instagramAction?.invoke(url, type)
    }

    @JavascriptInterface
    fun pageClosed() {
        pageClosedAction?.invoke()
    }

    @JavascriptInterface
    fun appWebViewGoToTop() {
        webViewTopAction?.invoke()
    }

    @JavascriptInterface
    fun downloadImage(url: String?, type: String) {
        downloadAction?.invoke(url, type)
    }

    @JavascriptInterface
    fun appGallery(url: String?, type: String?) {
        galleryAction?.invoke(url, type)
    }

    @JavascriptInterface
    fun appStats(key: String?, value: String?) {
        statsAction?.invoke(key, value)
    }

    @JavascriptInterface
    fun createPushNotification(category: String?, action: String?, extra: String?) {
        pushNotificationAction?.invoke(category, action, extra)
    }

    @JavascriptInterface
    fun appLinking(action: String?, tabName: String?, uri: String?) {
        linkingAction?.invoke(action, tabName, uri)
    }

    @JavascriptInterface
    fun appShare(message: String?, title: String?) {
        shareAction?.invoke(message, title)
    }

    @JavascriptInterface
    fun appJavascript(vendorId: String?, jsAction: String?, jsParams: String?) {
        javascriptAction?.invoke(vendorId, jsAction, jsParams)
    }

    /**
     * The page-facing name is uploader, but the three values go to javascript3Action in the same
     * order they arrive.
     */
    @JavascriptInterface
    fun uploader(first: String?, second: String?, third: String?) {
        javascript3Action?.invoke(first, second, third)
    }

    /**
     * The refreshOnClosed flag arrives as a Boolean from the page and is passed on as is.
     */
    @JavascriptInterface
    override fun appTriggerPusher(eventName: String?, channelName: String?, refreshOnClosed: Boolean) =
        super.appTriggerPusher(eventName, channelName, refreshOnClosed)

    @JavascriptInterface
    override fun appRunJavascriptPusher(onSuccessCallback: String?, onErrorCallback: String?) =
        super.appRunJavascriptPusher(onSuccessCallback, onErrorCallback)

    @JavascriptInterface
    override fun appClosePusher(closeActivity: Int, refreshOpener: Boolean) =
        super.appClosePusher(closeActivity, refreshOpener)

    @JavascriptInterface
    override fun appHidePusher() = super.appHidePusher()

    @JavascriptInterface
    override fun appHideAndClosePusher(refreshOpener: Int) =
        super.appHideAndClosePusher(refreshOpener)

    @JavascriptInterface
    override fun appDeactivatePusher() = super.appDeactivatePusher()

    @JavascriptInterface
    override fun appOpenPusher() = super.appOpenPusher()

    @JavascriptInterface
    override fun appMessagePusher(event: String?, actionCategory: Int, actionValue: Int) =
        super.appMessagePusher(event, actionCategory, actionValue)

    /**
     * This overload and the next share one name but take different numbers of arguments, so the
     * page chooses between them by how many values it passes.
     */
    @JavascriptInterface
    override fun appMinimizePusher(keepPusher: Int) =
        super.appMinimizePusher(keepPusher)

    @JavascriptInterface
    override fun appMinimizePusher(minimize: Int, close: Boolean) =
        super.appMinimizePusher(minimize, close)

    @JavascriptInterface
    override fun appInitPusher(
        jsIsGreen: String?,
        backgroundColor: String?,
        width: Int,
        jsCallback: String?
    ) =
        super.appInitPusher(jsIsGreen, backgroundColor, width, jsCallback)

    @JavascriptInterface
    override fun trackNative(customEventName: String?, label: String?) = super.trackNative(customEventName, label)

    @JavascriptInterface
    fun appShowGuestLayer(tab: Int, tabOpen: Boolean) {
        guestLayerAction?.invoke(tab, tabOpen)
    }

    @JavascriptInterface
    override fun openConcierge(title: String?, subtitle: String?) = super.openConcierge(title, subtitle)

    @JavascriptInterface
    fun showPostSignupLayer(name: String) {
        postSignupLayerAction?.invoke(name)
    }

    @JavascriptInterface
    fun getJSVariable(variable: String?, callback: String?) {
        jsVariableAction?.invoke(variable, callback)
    }

    /**
     * When the page passes only a color, the one-argument overload fills in status as "both"
     * before calling barsAction.
     */
    @JavascriptInterface
    @JvmOverloads
    fun showBars(color: String?, status: String? = "both") {
        barsAction?.invoke(color, status)
    }

    /**
     * With a single argument, jsCallback defaults to null, so the handler has to accept a toast
     * that has no callback.
     */
    @JavascriptInterface
    @JvmOverloads
    fun showToast(text: String?, jsCallback: String? = null) {
        toastAction?.invoke(text, jsCallback)
    }

    /**
     * Each null argument becomes an empty string, and the values are packed as Triple(title,
     * description, image) inside an Event on nameFormatter. For example, showBottomAlert("Hi",
     * null, null) posts Triple("Hi", "", ""). The method works through postValue and never calls a
     * handler.
     */
    @JavascriptInterface
    fun showBottomAlert(title: String?, description: String?, image: String?) =
        sharedEvents.nameFormatter.postValue(Event(Triple(title.orEmpty(), description.orEmpty(), image.orEmpty())))

    /**
     * The values are packed into a SnackBarConfig, turned into a raw JSON string by
     * convertToJsonRaw from JsonConverter, and posted as an Event on footerText. If the page gives
     * only title and description, type becomes "default" and origin "".
     */
    @JavascriptInterface
    @JvmOverloads
    fun showSnackBar(title: String, description: String?, type: String = "default", origin: String = "") =
        sharedEvents.footerText.postValue(Event(SnackBarConfig(title, description, type, origin).convertToJsonRaw()))
}
