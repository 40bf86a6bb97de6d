/*
 * Gives a chat web view one object that meets the pusher, login and tracking interfaces. It does
 * this by holding each hook those interfaces declare as a nullable function property, and every
 * hook starts as null. The class body defines no methods. Its only work is to carry the manager it
 * is given and whatever hooks the owner assigns.
 */
package net.wellavik.launcher.presentation.screens.webview.javascriptinterface.classes

import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotManager
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces.LoginJavascriptInterface
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces.PusherJavascriptInterface
import net.wellavik.launcher.presentation.screens.webview.javascriptinterface.interfaces.TrackingJavascriptInterface

/**
 * chatStatusManager is an override, so the constructor argument fills a property that the
 * interfaces require.
 */
class ChatJavascriptProxy(override val chatStatusManager: ChatbotManager) : PusherJavascriptInterface, LoginJavascriptInterface, TrackingJavascriptInterface {

    val logTag: String = "JavascriptProxy-Chat"

    /**
     * Each hook below overrides an interface property, so removing one breaks compilation. A null
     * value means no listener has been assigned yet.
     */
    override var onOpenLoginCallback: ((String?) -> Unit)? = null
    override var onGuidReceivedCallback: ((String?) -> Unit)? = null

    override var onOpenSignUpCallback: ((String?) -> Unit)? = null
    override var onVerificationCallback: ((String?) -> Unit)? = null

    override var onTrackEvent: ((String?, String?) -> Unit)? = null

    /**
     * Pusher hooks follow. Their parameter types must match the interface declarations exactly,
     * including which strings are nullable.
     */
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

}
