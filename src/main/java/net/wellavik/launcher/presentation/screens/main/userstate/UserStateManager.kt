/*
 * Keeps the app's logged-in state in step with what the web side reports. isLogged saves the flag
 * to preferences, clears user data on logout, and compares the result with the user's previous
 * flag. A change runs the login or logout steps (cookies, analytics, device binding, Pusher, event
 * buses) and posts to loggedStateLiveData. No change only refreshes the title or navigation.
 * handleStatsMessage decodes Base64 JSON user-info messages into a UserMenu and posts the menu and
 * badge update to the main thread.
 */
package net.wellavik.launcher.presentation.screens.main.userstate

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.webkit.CookieManager
import me.leolin.shortcutbadger.ShortcutBadger
import net.wellavik.framework.network.DataServiceSource
import net.wellavik.launcher.commons.data.EventBus
import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.launcher.commons.legacycode.api.models.Device
import net.wellavik.launcher.commons.legacycode.api.models.Result
import net.wellavik.launcher.commons.legacycode.api.models.User
import net.wellavik.launcher.commons.legacycode.api.models.UserMenu
import net.wellavik.launcher.commons.legacycode.data.utils.UserDataStore
import net.wellavik.launcher.commons.legacycode.managers.chat.ChatbotUi
import net.wellavik.launcher.commons.legacycode.managers.cookies.CookieStore
import net.wellavik.launcher.environment.providers.UrlProvider
import net.wellavik.launcher.presentation.core.ScreenHost
import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel
import net.wellavik.launcher.tracking.utils.TrackingService
import net.wellavik.launcher.utils.WebUtils
import net.wellavik.libraries.lib_session.usecases.setfirstlogintimestamp.SetFirstLoginTimestampUseCase
import net.wellavik.libs.lib_pusher.PusherClient
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingCookieStore
import net.wellavik.planner.multi.onboarding.usecases.dontshowonboardingagain.DontShowOnboardingAgainUseCase
import org.json.JSONException
import org.json.JSONObject
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response

class UserStateManager(
    private val context: Context,
    private val mAnalyticsUtils: TrackingService,
    private val dontShowOnboardingAgainUC: DontShowOnboardingAgainUseCase,
    private val setFirstLoginTimestampUC: SetFirstLoginTimestampUseCase,
    private val pusherClient: PusherClient,
    private val endpointsConfig: UrlProvider,
    private val userProvider: UserDataStore,
    private val nativeChatManager: ChatbotUi,
    private val onboardingCookies: OnboardingCookieStore,
    private val serviceUtils: DataServiceSource,
    private val cookiesManager: CookieStore,
    private val webUtils: WebUtils,
    private val preferenceUtils: PreferenceStore
) : UserState {

    /**
     * Null until setViewModel is called. Every use goes through ?., so calls made before then
     * update no view.
     */
    private var viewModel: MainViewModel? = null
    /**
     * Only postLoggedValue sets this, from the optional isLegacyWebsiteUser field of stats
     * messages. It is separate from the preference flag and from user.isLogged.
     */
    private var loggedValue = false
    /**
     * Work posted here runs later on the main thread, not inside the call that posts it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun setViewModel(viewmodel: MainViewModel) {
        this.viewModel = viewmodel
    }

    /**
     * Resets the stored state to logged out.
     */
    override fun resetState() {
        // Unlike isLogged("false"), this skips the logout steps (no tracking, unbind or Pusher
        // disconnect) and posts nothing to loggedStateLiveData. keepLoginState(false) then calls
        // navigateTo(null).
        saveLoggedPreference(false)
        clearUserData(false)
        keepLoginState(false)
    }

    override fun isLoggedInPreferences(): Boolean =
        preferenceUtils.getBoolean("PREFERENCE_KEY_IS_LOGGED_KEY")

    /**
     * Saves logged preference and manages user data.
     *
     * @param status String indicating whether the user is logged in.
     * @param loginDomain whether the session cookie is read from the login URL instead of the domain.
     */
    override fun isLogged(status: String, loginDomain: Boolean, isLoading: Boolean) {
        // Only the exact string "true" counts as logged in. "TRUE", "1" or the empty string that
        // setLoggedState makes from null all mean logged out.
        val isLogged = "true" == status
        saveLoggedPreference(isLogged)
        // This must be read before clearUserData, which sets user.isLogged to false on logout.
        // Example: the user was logged in and status is "false", so previous is true and the
        // current state is false, and the logout steps run. Read afterwards, both values would be
        // false and logout would be skipped.
        val previousIsLogged = userProvider.user.isLogged
        clearUserData(isLogged)
        // Example: previous false with status "true" leaves the user data alone and runs
        // onLoggedIn, while previous true with status "true" only calls keepLoginState(true).
        if (previousIsLogged != isLogged) {
            handleLoginState(userProvider.user, isLogged, loginDomain, isLoading)
        } else {
            keepLoginState(isLogged)
        }
    }

    override fun postLoggedValue(value: Boolean) {
        loggedValue = value
        // postValue lets this run off the main thread. If several values are posted before the
        // main thread runs, observers get only the last one.
        viewModel?.getMvvmView()?.apply {
            loggedValueLiveData()?.postValue(loggedValue)
        }
    }

    override fun getLoggedValue(): Boolean = loggedValue

    /**
     * clearUserData writes the userId "0", so a cleared user is never complete.
     */
    override fun isComplete(): Boolean = userProvider.user.isLogged && userProvider.user.userId != "0"

    override fun handleStatsMessage(messageType: String, dataEncoded: String) {
        // Messages are ignored unless the navigation structure is a ScreenHost whose webViewModel
        // is past its first load. A null isFirstLoad also passes, because the check is != true.
        if (viewModel?.getNavigationStructure() is ScreenHost) {
            val isWebViewModelFirstLoad = (viewModel?.getNavigationStructure() as? ScreenHost)
                ?.webViewModel
                ?.isFirstLoad()

            if (isWebViewModelFirstLoad != true) {
                try {
                    // The payload is Base64 text holding UTF-8 JSON. Malformed JSON or a missing
                    // required key such as "rol" throws JSONException, which is printed, and the
                    // message is dropped.
                    val byteData: ByteArray = Base64.decode(dataEncoded, Base64.DEFAULT)
                    val json = JSONObject(String(byteData, Charsets.UTF_8))

                    // Other message types are decoded and then ignored.
                    if (messageType == "STATS_USER_INFO") {
                        val menu = UserMenu().apply {
                            isLogged = json.getBoolean("isLogged")
                            urlPerfil = json.getString("urlPerfil")
                            numMessages = json.getInt("numMessages")
                            urlMessages = json.getString("urlMessages")
                            avatar = json.getString("avatar")
                            // avatarColor is optional: a missing key gives null instead of
                            // throwing.
                            avatarColor = if (json.has("avatarColor")) {
                                json.getString("avatarColor")
                            } else {
                                null
                            }
                            nombre = json.getString("nombre")

                            // optBoolean gives false when the key is absent. The value is posted
                            // at once on the calling thread, before the menu update, which runs on
                            // the main thread.
                            val isLegacyWebsiteUser = json.optBoolean("isLegacyWebsiteUser")
                            postLoggedValue(isLegacyWebsiteUser)

                            this.isLegacyWebsiteUser = isLegacyWebsiteUser
                            rol = json.getString("rol")
                        }
                        mainHandler.post(UserMenuRunnable(menu, json, this, dataEncoded, messageType))
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun bindUser(user: User) {
        // The server bind, the Pusher disconnect and the title update all run only when the user
        // has a device token. userId must be numeric, or toInt throws NumberFormatException.
        // BindUserCallback only logs the result.
        if (user.deviceToken != null) {
            serviceUtils.getDataService().bindUser(
                user.userId.toInt(),
                user.deviceToken,
                BindUserCallback()
            )
            pusherClient.disconnect()
            viewModel?.showTitle(user.userId)
        }
    }

    private fun trackLoginLogout(isLogout: Boolean, isLoading: Boolean) {
        // The Elvis fallback makes the event "logout" when isLogout is true and "login" otherwise.
        val event = if (isLogout) "logout" else null
        mAnalyticsUtils.trackEventToAnalytics(context, event ?: "login", null, null)
        webUtils.setLoading(isLogout, isLoading)
    }

    /**
     * Cookies come from the login URL for logins taken from it and from the main domain otherwise.
     * The result can be null when no cookie is stored.
     */
    private fun getCookie(loginDomain: Boolean) =
        CookieManager.getInstance().getCookie(if (loginDomain) endpointsConfig.loginUrl else endpointsConfig.domain)

    private fun handleLoginState(user: User, isLogged: Boolean, loginDomain: Boolean, isLoading: Boolean) {
        if (isLogged) {
            onLoggedIn(user, loginDomain, isLoading)
        } else {
            onLoggedOut(user, isLoading)
        }

        // This runs right after onLoggedIn posts its work, so the flag is already true when the
        // deferred cookie check runs, even if that check finds no cookie.
        user.isLogged = isLogged
        viewModel?.getMvvmView()?.apply {
            loggedStateLiveData()?.postValue(isLogged)
        }
    }

    private fun keepLoginState(isLogged: Boolean) {
        timber.log.Timber.tag("LauncherUsersAndroid").d("Mantiene estado: %b", isLogged)
        if (isLogged) {
            // The user id comes from the domain's cookies, not from the User object.
            val userId = cookiesManager.getUserId(endpointsConfig.domain)
            viewModel?.showTitle(userId)
        } else {
            viewModel?.navigateTo(null)
        }
    }

    private fun onLoggedIn(user: User, loginDomain: Boolean, isLoading: Boolean) {
        // The whole login is deferred to the main thread, and the cookie is read there. With no
        // cookie, none of the login steps run, yet the EventBus event still fires.
        mainHandler.post {
            val cookie = getCookie(loginDomain)
            if (cookie != null) {
                timber.log.Timber.tag("LauncherUsersAndroid").d("Se ha logado")
                dontShowOnboardingAgainUC.invoke()
                setFirstLoginTimestampUC.invoke()
                cookiesManager.applyCookiesToUser(cookie, user)
                trackLoginLogout(false, isLoading)
                bindUser(user)
            }
            // This fires whether or not a cookie was found.
            EventBus.getEventSubject().onNext(true)
        }
    }

    private fun onLoggedOut(user: User?, isLoading: Boolean) {
        timber.log.Timber.tag("LauncherUsersAndroid").d("Se ha deslogado")
        // Everything here runs at once except tracking, which is posted to the main thread.
        user?.resetCookiesInLogout()
        nativeChatManager.hideView()
        mainHandler.post { trackLoginLogout(true, isLoading) }
        ShortcutBadger.removeCount(context)
        // An unbind request is sent only for a user with a device token, and UnbindUserCallback
        // only logs the outcome.
        user?.deviceToken?.let { token ->
            serviceUtils.getDataService().unbindUser(token, UnbindUserCallback())
        }
        pusherClient.disconnect()
        // Logout signals on the message subject, while onLoggedIn signals on the event subject.
        EventBus.getMessageSubject().onNext(true)
    }

    private fun saveLoggedPreference(isLogged: Boolean) {
        preferenceUtils.putBoolean("PREFERENCE_KEY_IS_LOGGED_KEY", isLogged)
    }

    private fun clearUserData(isLogged: Boolean) {
        // This does nothing on login, so existing user fields are kept. On logout it also drops
        // the onboarding security cookie.
        if (!isLogged) {
            onboardingCookies.securityCookie = null
            val user = userProvider.user
            user.isLogged = false
            user.uc = null
            user.userId = "0"
            user.userType = null
        }
    }

    /**
     * Both callbacks only log, and a failure changes no local state.
     */
    class BindUserCallback : Callback<Result<Device>> {
        override fun success(webServiceResult: Result<Device>?, response: Response?) {
            timber.log.Timber.tag("LauncherUsersAndroid").d("bindUser success")
        }

        override fun failure(error: RetrofitError) {
            timber.log.Timber.tag("LauncherUsersAndroid").e(error, "bindUser failure")
        }
    }

    class UnbindUserCallback : Callback<Result<Device>> {
        override fun success(webServiceResult: Result<Device>?, response: Response?) {
            timber.log.Timber.tag("LauncherUsersAndroid").d("unbindUser success")
        }

        override fun failure(error: RetrofitError) {
            timber.log.Timber.tag("LauncherUsersAndroid").e(error, "unbindUser failure")
        }
    }

    internal class UserMenuRunnable(
        private val menu: UserMenu,
        private val j: JSONObject,
        private val manager: UserStateManager,
        private val dataEncoded: String?,
        private val messageType: String
    ) : Runnable {

        /**
         * This runs on the main thread via mainHandler and reads manager.viewModel when it runs,
         * not when it was posted.
         */
        override fun run() {
            manager.viewModel?.getMoreMenu()?.updateUserMenu(menu)
            manager.viewModel?.updateBadge(menu.isLogged, menu.avatar, menu.numMessages)
        }
    }
}
