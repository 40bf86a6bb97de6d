/*
 * Routes calls coming from a web page's JavaScript into native actions. The setUpBindings
 * extension assigns one lambda to each callback property of a WebViewJavascriptProxy, so the
 * handlers work only after it has been called on a proxy. Each lambda logs under sessionTag and
 * forwards its arguments to the nullable viewModel, most often through its chat view. The chat
 * start and page-message handlers first check isActive. Several handlers Base64-decode a string
 * argument before forwarding it, and when viewModel is null every forwarded call is skipped by the
 * safe calls.
 */
package net.wellavik.launcher.presentation.screens.webview

import android.util.Base64
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.presentation.core.ScreenHost
import net.wellavik.launcher.presentation.screens.main.MainView
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes.WebViewJavascriptProxy
import net.wellavik.launcher.presentation.screens.webview.viewmodel.WebViewViewModel
import net.wellavik.libraries.android.extensions.openApplicationDetailsSettings
import net.wellavik.libraries.base.interfaces.JsonConverter
import net.wellavik.planner.features.gallery.managers.GalleryManager
import timber.log.Timber

/**
 * Contract for WebView integrations.
 *
 * Contains all javascript handlers, exposed as part of the contract.
 */
interface WebViewContract : JsonConverter {

    // region Dependencies
    val viewModel: MainViewModel?
    val chatManager: ChatbotUi
    /**
     * Used only by galleryAction, which passes it the host activity.
     */
    val galleryManager: GalleryManager
    /**
     * Nullable and used only for its activity: openConcierge runs openChat on that activity's UI
     * thread, and openSettingsAction opens that activity's app settings; both skip that step when
     * there is no activity.
     */
    val hostScreen: MainView?
    val isActive: Boolean
    /**
     * Supplies the JS interface manager for the two web-view-opening actions and the progress
     * value passed by jsVariableAction and pageClosedAction.
     */
    val webViewModel: WebViewViewModel
    // endregion

    /**
     * Wires the javascript handlers of this proxy to the contract.
     */
    fun WebViewJavascriptProxy.setUpBindings() {
        // The chat starts only while the contract is active; otherwise the call is only logged, so
        // an inactive screen never starts a chat from the page.
        onInitCallback = { isMine1, session, ts, userId ->
            if (isActive) {
                Timber.tag(sessionTag).d("appInitPusher")
                viewModel?.getChatView()?.startChatWithId(isMine1, session, ts, userId)
            } else {
                Timber.tag(sessionTag).d("appInitPusher (Not active)")
            }
        }

        // Unlike init, an inactive call here is dropped without any log line. The fourth argument
        // to startChat is always the literal "1".
        onTriggerCallback = { showBadge, link, onlyIcon ->
            if (isActive) {
                Timber.tag(sessionTag).d("appTriggerPusher")
                viewModel?.getChatView()?.startChat(showBadge, link, onlyIcon, "1")
            }
        }

        // Minimize, close, hide-and-close, deactivate, hide and run-javascript are not gated by
        // isActive and reach the chat view whenever viewModel is present.
        onMinimizeCallback = { showTouchAnim, isFirst ->
            Timber.tag(sessionTag).d("appMinimizePusher")
            viewModel?.getChatView()?.showChat(showTouchAnim, isFirst)
        }

        onCloseCallback = { showBadge, onlyIcon ->
            Timber.tag(sessionTag).d("appClosePusher")
            viewModel?.getChatView()?.closeChat(showBadge, onlyIcon)
        }

        onHideAndCloseCallback = { hideChat ->
            Timber.tag(sessionTag).d("appHideAndClosePusher")
            viewModel?.getChatView()?.onChatStarted(hideChat)
        }

        // A bubble is shown only when the contract is active and the chat dialog is not open; the
        // unread counter below is updated in every case, including inactive or dialog-open.
        onMessageCallback = { message, showBadge, isAuto ->
            if (isActive) {
                // The comparison with true treats a null viewModel or chat view as "dialog not
                // showing", and the bubble call after it is then skipped by its own safe call.
                if (viewModel?.getChatView()?.isChatDialogShowing() == true) {
                    Timber.tag(sessionTag).d("appMessagePusher (Not applying)")
                } else {
                    Timber.tag(sessionTag).d("appMessagePusher")
                    viewModel?.getChatView()?.showMessageBubble(message, showBadge, isAuto)
                }
            } else {
                Timber.tag(sessionTag).d("appMessagePusher (Not applying)")
            }
            viewModel?.getChatView()?.setUnreadCounter(isAuto)
        }

        onDeactivateCallback = {
            Timber.tag(sessionTag).d("appDeactivatePusher")
            viewModel?.getChatView()?.hideChat()
        }

        onHideCallback = {
            Timber.tag(sessionTag).d("appHidePusher")
            viewModel?.getChatView()?.endChat()
        }

        onRunJavascriptCallback = { message, link ->
            Timber.tag(sessionTag).d("appRunJavascriptPusher")
            viewModel?.getChatView()?.openChatWithMessage(message, link)
        }

        // markPending and the status text run on the calling thread, but openChat is posted to the
        // UI thread. If hostScreen or its activity is null, the chat stays pending and never opens
        // here.
        onConciergeCallback = { icon, countryPrefix ->
            Timber.tag(sessionTag).d("openConcierge")
            viewModel?.getChatView()?.markPending()
            if (!icon.isNullOrEmpty()) {
                // Runs only for a non-null, non-empty icon; otherwise the previous status text
                // stays.
                chatManager.setStatusText(icon)
            }
            hostScreen?.getSupportActivity()?.runOnUiThread {
                viewModel?.getChatView()?.openChat(countryPrefix)
            }
        }

        onGoogleLoginAction = {
            Timber.tag(sessionTag).d("googleLogin")
            viewModel?.googleLogin()
        }

        // A null callback URL is passed on as an empty string; the Facebook variant below does the
        // same.
        onGoogleLoginCallback = { callbackUrl ->
            Timber.tag(sessionTag).d("googleLoginWithCallback")
            viewModel?.googleLoginWithCallback(callbackUrl.orEmpty())
        }

        onFacebookLoginAction = {
            Timber.tag(sessionTag).d("appFacebookLogin")
            viewModel?.appFacebookLogin()
        }

        onFacebookLoginCallback = { callbackUrl ->
            Timber.tag(sessionTag).d("facebookLoginWithCallback")
            viewModel?.facebookLoginWithCallback(callbackUrl.orEmpty())
        }

        onIsLoggedCallback = { isLogged ->
            Timber.tag(sessionTag).d("isLogged: $isLogged")
            viewModel?.getUserState()?.setLoggedState(isLogged, false)
        }

        onGuidReceivedCallback = { guid ->
            Timber.tag(sessionTag).d("onGUIDReceived")
            viewModel?.onGUIDReceived(guid.orEmpty())
        }

        // The message arrives Base64-encoded; android.util.Base64.decode throws
        // IllegalArgumentException on malformed input, and nothing here catches it. The decoded
        // bytes become a String in the platform default charset.
        onOpenLoginCallback = { customMessage ->
            Timber.tag(sessionTag).d("openLogin")
            val decoded = Base64.decode(customMessage, Base64.DEFAULT)
            val message = String(decoded)
            viewModel?.showCustomDialog(false, message, "web")
        }

        // Same decoding as openLogin; only the first argument to showCustomDialog differs, true
        // here versus false there.
        onOpenSignUpCallback = { customMessage ->
            Timber.tag(sessionTag).d("openSignUp")
            val decoded = Base64.decode(customMessage, Base64.DEFAULT)
            val message = String(decoded)
            viewModel?.showCustomDialog(true, message, "web")
        }

        // Only the callback argument is decoded and used; a null callback skips decoding and
        // showWelcome entirely.
        onTrackEvent = { apiKey, callback ->
            Timber.tag(sessionTag).d("trackNative")
            val decoded =
                if (callback != null) Base64.decode(callback, Base64.DEFAULT) else null
            decoded?.let {
                val message = String(it)
                viewModel?.showWelcome(message)
            }
        }

        // The script is decoded before logging, so the log shows its readable text. The current
        // isActive value and the JS interface manager go along with it.
        javascriptAction = { type, javascript, icon ->
            val decodedJavascript = Base64.decode(javascript, Base64.DEFAULT)
            val javascriptMessage = String(decodedJavascript)
            Timber.tag(sessionTag).d(
                "appJavascript. Action: $type, javascript: $javascriptMessage, icon: $icon"
            )
            viewModel?.openWebViewWithCallback(
                type.orEmpty(),
                javascriptMessage,
                icon.orEmpty(),
                isActive,
                webViewModel.getJsInterfaceManager(),
            )
        }

        // Same flow as javascriptAction, but the decoded value is a URL and goes to openWebView
        // instead of openWebViewWithCallback.
        linkingAction = { type, url, icon ->
            val decodedUrl = Base64.decode(url, Base64.DEFAULT)
            val urlMessage = String(decodedUrl)
            Timber.tag(sessionTag).d("appLinking. Action: $type, url: $urlMessage, icon: $icon")
            viewModel?.openWebView(
                type.orEmpty(),
                urlMessage,
                icon.orEmpty(),
                isActive,
                webViewModel.getJsInterfaceManager(),
            )
        }

        // Null arguments become empty strings before forwarding.
        pushNotificationAction = { badge, text, link ->
            Timber.tag(sessionTag).d("createPushNotification")
            viewModel?.openInAppBrowser(badge.orEmpty(), text.orEmpty(), link.orEmpty())
        }

        javascript3Action = { title, message, acceptText ->
            Timber.tag(sessionTag).d("uploader")
            viewModel?.setUploaderConfig(title, message, acceptText)
        }

        // The gallery opens only if the navigation structure is a ScreenHost with a non-null
        // hostActivity; in any other case the call does nothing beyond logging.
        galleryAction = { action, message ->
            Timber.tag(sessionTag).d("appGallery")
            (viewModel?.getNavigationStructure() as? ScreenHost)?.hostActivity?.let { activity ->
                galleryManager.openGallery(action, message, activity)
            }
        }

        statsAction = { action, message ->
            Timber.tag(sessionTag).d("appStats")
            viewModel?.getUserState()?.handleStatsMessage(action.orEmpty(), message.orEmpty())
        }

        forceImportContactsAction = { message, callback ->
            Timber.tag(sessionTag).d("appForceImportContacts")
            viewModel?.showGuestDialog(message.orEmpty(), callback.orEmpty())
        }

        // Any nonzero isGuest counts as true, so 0 gives false and 1 or 2 give true.
        guestLayerAction = { isGuest, hasGuest ->
            Timber.tag(sessionTag).d("appShowGuestLayer")
            viewModel?.setLoggedIn(isGuest != 0)
        }

        // The web view model's current progress is passed along with the two strings, which
        // default to empty when null.
        jsVariableAction = { variable, callback ->
            Timber.tag(sessionTag).d("getJSVariable")
            viewModel?.showNotification(variable.orEmpty(), callback.orEmpty(), webViewModel.getProgress())
        }

        shareAction = { text, url ->
            Timber.tag(sessionTag).d("appShare")
            viewModel?.showErrorDialog(text.orEmpty(), url.orEmpty())
        }

        barsAction = { text, duration ->
            Timber.tag(sessionTag).d("showBars")
            viewModel?.showTimedMessage(text.orEmpty(), duration.orEmpty())
        }

        // The sender is Base64-decoded into a user code; type is passed unchanged.
        instagramAction = { sender, type ->
            Timber.tag(sessionTag).d("shareInstagram")
            val bytes = Base64.decode(sender, Base64.DEFAULT)
            val userCode = String(bytes)
            viewModel?.openChatWith(userCode, type)
        }

        // The filename is Base64-decoded before the download starts; type is passed unchanged.
        downloadAction = { filename, type ->
            Timber.tag(sessionTag).d("downloadImage")
            val bytes = Base64.decode(filename, Base64.DEFAULT)
            val filenameDecoded = String(bytes)
            viewModel?.startDownload(filenameDecoded, type)
        }

        // The text is decoded from Base64; a null duration becomes an empty string.
        toastAction = { text, duration ->
            Timber.tag(sessionTag).d("showToast")
            val bytes = Base64.decode(text, Base64.DEFAULT)
            val message = String(bytes)
            viewModel?.registerCallbacks(message.orEmpty(), duration.orEmpty())
        }

        // Both values are passed to setBadgeVisible as received.
        checklistAction = { id, active ->
            Timber.tag(sessionTag).d("updateChecklist")
            viewModel?.setBadgeVisible(id, active)
        }

        importContactsAction = {
            Timber.tag(sessionTag).d("appImportContacts")
            viewModel?.expandPanel()
        }

        // Settings open only when an activity is available; with none, the call only logs.
        openSettingsAction = {
            Timber.tag(sessionTag).d("appOpenApplicationDetailsSettings")
            val activity = hostScreen?.getSupportActivity()
            if (activity != null) {
                activity.openApplicationDetailsSettings()
            }
        }

        geolocateAction = {
            Timber.tag(sessionTag).d("geolocate")
            viewModel?.hideKeyboard()
        }

        webViewTopAction = {
            Timber.tag(sessionTag).d("appWebViewGoToTop")
            viewModel?.clearSession()
        }

        // The web view model's progress value is used as the tab selection.
        pageClosedAction = {
            Timber.tag(sessionTag).d("pageClosed")
            viewModel?.setSelectedTab(webViewModel.getProgress())
        }

        // Decoded with the same Base64 and String steps as the other encoded handlers before being
        // shown.
        discussionAction = { message ->
            Timber.tag(sessionTag).d("createDiscussion")
            val decoded = Base64.decode(message, Base64.DEFAULT)
            val msg = String(decoded)
            viewModel?.showSnackbar(msg)
        }

        consentAction = {
            Timber.tag(sessionTag).d("openConsent")
            viewModel?.hideBanner()
        }

        // The name arrives Base64-encoded and is decoded before showMessage receives it.
        postSignupLayerAction = { name ->
            Timber.tag(sessionTag).d("showPostSignupLayer")
            val decoded = Base64.decode(name, Base64.DEFAULT)
            val message = String(decoded)
            viewModel?.showMessage(message)
        }
    }
}
