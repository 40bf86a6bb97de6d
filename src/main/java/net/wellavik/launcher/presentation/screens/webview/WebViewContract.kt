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
    val galleryManager: GalleryManager
    val hostScreen: MainView?
    val isActive: Boolean
    val webViewModel: WebViewViewModel
    // endregion

    /**
     * Wires the javascript handlers of this proxy to the contract.
     */
    fun WebViewJavascriptProxy.setUpBindings() {
        setQuadAction { isMine1, session, ts, userId ->
            if (isActive) {
                Timber.tag(sessionTag).a("appInitPusher")
                viewModel?.chatView?.onAppInit(isMine1, session, ts, userId)
            } else {
                Timber.tag(sessionTag).a("appInitPusher (Not active)")
            }
        }

        setToggleAction { showBadge, link, onlyIcon ->
            if (isActive) {
                Timber.tag(sessionTag).a("appTriggerPusher")
                viewModel?.chatView?.onAppTrigger(showBadge, link, onlyIcon, "1")
            }
        }

        setIntegerBoolActionA { showTouchAnim, isFirst ->
            Timber.tag(sessionTag).a("appMinimizePusher")
            viewModel?.chatView?.showChat(showTouchAnim, isFirst)
        }

        setIntegerBoolActionB { showBadge, onlyIcon ->
            Timber.tag(sessionTag).a("appClosePusher")
            viewModel?.chatView?.closeChat(showBadge, onlyIcon)
        }

        setIntAction { hideChat ->
            Timber.tag(sessionTag).a("appHideAndClosePusher")
            viewModel?.chatView?.onChatStarted(hideChat)
        }

        setTripleAction { message, showBadge, isAuto ->
            if (isActive) {
                if (viewModel?.chatView?.isChatDialogShowing == true) {
                    Timber.tag(sessionTag).a("appMessagePusher (Not applying)")
                } else {
                    Timber.tag(sessionTag).a("appMessagePusher")
                    viewModel?.chatView?.showMessageBubble(message, showBadge, isAuto)
                }
            } else {
                Timber.tag(sessionTag).a("appMessagePusher (Not applying)")
            }
            viewModel?.chatView?.setUnreadCounter(isAuto)
        }

        setFirstAction {
            Timber.tag(sessionTag).a("appDeactivatePusher")
            viewModel?.chatView?.hideChat()
        }

        setSecondAction {
            Timber.tag(sessionTag).a("appHidePusher")
            viewModel?.chatView?.onAppHide()
        }

        setSecondStringPairAction { message, link ->
            Timber.tag(sessionTag).a("appRunJavascriptPusher")
            viewModel?.chatView?.openChatWithMessage(message, link)
        }

        setConciergeAction { icon, countryPrefix ->
            Timber.tag(sessionTag).a("openConcierge")
            viewModel?.chatView?.markPending()
            if (!icon.isNullOrEmpty()) {
                chatManager.setStatusText(icon)
            }
            hostScreen?.supportActivity?.runOnUiThread {
                viewModel?.chatView?.openChat(countryPrefix)
            }
        }

        setThirdAction {
            Timber.tag(sessionTag).a("googleLogin")
            viewModel?.googleLogin()
        }

        setStringAction { callbackUrl ->
            Timber.tag(sessionTag).a("googleLoginWithCallback")
            viewModel?.googleLoginWithCallback(callbackUrl)
        }

        setPermissionAction {
            Timber.tag(sessionTag).a("appFacebookLogin")
            viewModel?.appFacebookLogin()
        }

        setInfoAction { callbackUrl ->
            Timber.tag(sessionTag).a("facebookLoginWithCallback")
            viewModel?.facebookLoginWithCallback(callbackUrl)
        }

        setPairAction { isLogged ->
            Timber.tag(sessionTag).a("isLogged: $isLogged")
            viewModel?.userState?.setLoggedState(isLogged, false)
        }

        setTextAction { guid ->
            Timber.tag(sessionTag).a("onGUIDReceived")
            viewModel?.onGUIDReceived(guid)
        }

        setLoggedAction { customMessage ->
            Timber.tag(sessionTag).a("openLogin")
            val decoded = Base64.decode(customMessage, Base64.DEFAULT)
            val message = String(decoded)
            viewModel?.showCustomDialog(false, message, "web")
        }

        setOnInfoAction { customMessage ->
            Timber.tag(sessionTag).a("openSignUp")
            val decoded = Base64.decode(customMessage, Base64.DEFAULT)
            val message = String(decoded)
            viewModel?.showCustomDialog(true, message, "web")
        }

        setJavascriptCallbackAction { apiKey, callback ->
            Timber.tag(sessionTag).a("trackNative")
            val decoded =
                if (callback != null) Base64.decode(callback, Base64.DEFAULT) else null
            decoded?.let {
                val message = String(it)
                viewModel?.showWelcome(message)
            }
        }

        setJavascriptAction { type, javascript, icon ->
            val decodedJavascript = Base64.decode(javascript, Base64.DEFAULT)
            val javascriptMessage = String(decodedJavascript)
            Timber.tag(sessionTag).a(
                "appJavascript. Action: $type, javascript: $javascriptMessage, icon: $icon"
            )
            viewModel?.openWebViewWithCallback(
                type,
                javascriptMessage,
                icon,
                isActive,
                webViewModel.jsInterfaceManager,
            )
        }

        setLinkingAction { type, url, icon ->
            val decodedUrl = Base64.decode(url, Base64.DEFAULT)
            val urlMessage = String(decodedUrl)
            Timber.tag(sessionTag).a("appLinking. Action: $type, url: $urlMessage, icon: $icon")
            viewModel?.openWebView(
                type,
                urlMessage,
                icon,
                isActive,
                webViewModel.jsInterfaceManager,
            )
        }

        setPushNotificationAction { badge, text, link ->
            Timber.tag(sessionTag).a("createPushNotification")
            viewModel?.openInAppBrowser(badge, text, link)
        }

        setUploaderAction { title, message, acceptText ->
            Timber.tag(sessionTag).a("uploader")
            viewModel?.showPromo(title, message, acceptText)
        }

        setGalleryAction { action, message ->
            Timber.tag(sessionTag).a("appGallery")
            (viewModel?.navigationStructure as? ScreenHost)?.hostActivity?.let { activity ->
                galleryManager.openGallery(action, message, activity)
            }
        }

        setStatsAction { action, message ->
            Timber.tag(sessionTag).a("appStats")
            viewModel?.userState?.handleStatsMessage(action, message)
        }

        setForceImportContactsAction { message, callback ->
            Timber.tag(sessionTag).a("appForceImportContacts")
            viewModel?.showGuestDialog(message, callback)
        }

        setGuestLayerAction { isGuest, hasGuest ->
            Timber.tag(sessionTag).a("appShowGuestLayer")
            viewModel?.setLoggedIn(isGuest != 0)
        }

        setJsVariableAction { variable, callback ->
            Timber.tag(sessionTag).a("getJSVariable")
            viewModel?.showNotification(variable, callback, webViewModel.progress)
        }

        setShareAction { text, url ->
            Timber.tag(sessionTag).a("appShare")
            viewModel?.showErrorDialog(text, url)
        }

        setBarsAction { text, duration ->
            Timber.tag(sessionTag).a("showBars")
            viewModel?.showTimedMessage(text, duration)
        }

        setInstagramAction { sender, type ->
            Timber.tag(sessionTag).a("shareInstagram")
            val bytes = Base64.decode(sender, Base64.DEFAULT)
            val userCode = String(bytes)
            viewModel?.openChatWith(userCode, type)
        }

        setDownloadAction { filename, type ->
            Timber.tag(sessionTag).a("downloadImage")
            val bytes = Base64.decode(filename, Base64.DEFAULT)
            val filenameDecoded = String(bytes)
            viewModel?.showRecoverDialog(filenameDecoded, type)
        }

        setToastAction { text, duration ->
            Timber.tag(sessionTag).a("showToast")
            val bytes = Base64.decode(text, Base64.DEFAULT)
            val message = String(bytes)
            viewModel?.registerCallbacks(message, duration)
        }

        setChecklistAction { id, active ->
            Timber.tag(sessionTag).a("updateChecklist")
            viewModel?.setBadgeVisible(id, active)
        }

        setImportContactsAction {
            Timber.tag(sessionTag).a("appImportContacts")
            viewModel?.expandPanel()
        }

        setOpenSettingsAction {
            Timber.tag(sessionTag).a("appOpenApplicationDetailsSettings")
            val activity = hostScreen?.supportActivity
            if (activity != null) {
                activity.openApplicationDetailsSettings()
            }
        }

        setGeolocateAction {
            Timber.tag(sessionTag).a("geolocate")
            viewModel?.hideKeyboard()
        }

        setWebViewTopAction {
            Timber.tag(sessionTag).a("appWebViewGoToTop")
            viewModel?.clearSession()
        }

        setPageClosedAction {
            Timber.tag(sessionTag).a("pageClosed")
            viewModel?.setSelectedTab(webViewModel.progress)
        }

        setDiscussionAction { message ->
            Timber.tag(sessionTag).a("createDiscussion")
            val decoded = Base64.decode(message, Base64.DEFAULT)
            val msg = String(decoded)
            viewModel?.showSnackbar(msg)
        }

        setConsentAction {
            Timber.tag(sessionTag).a("openConsent")
            viewModel?.hideBanner()
        }

        setPostSignupLayerAction { name ->
            Timber.tag(sessionTag).a("showPostSignupLayer")
            val decoded = Base64.decode(name, Base64.DEFAULT)
            val message = String(decoded)
            viewModel?.showMessage(message)
        }
    }
}
