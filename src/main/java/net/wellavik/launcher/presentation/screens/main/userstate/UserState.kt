package net.wellavik.launcher.presentation.screens.main.userstate

import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel

interface UserState {

    fun isLoggedInPreferences(): Boolean

    /**
     * In UserStateManager only the exact string "true" means logged in. isLoading defaults to
     * false.
     */
    fun isLogged(status: String, loginDomain: Boolean, isLoading: Boolean = false)

    /**
     * The same as isLogged: a legacy login (the web login dialog's) reads the session cookie from
     * the login URL.
     */
    fun setLoggedState(status: String?, isLegacy: Boolean) = isLogged(status.orEmpty(), isLegacy)

    fun postLoggedValue(value: Boolean)

    fun getLoggedValue(): Boolean

    /** Whether the logged-in user is known to the app: a session and a user id. */
    fun isComplete(): Boolean

    /**
     * Until this is called, no UI updates are made; stored state still changes.
     */
    fun setViewModel(viewmodel: MainViewModel)

    fun resetState()

    fun handleStatsMessage(messageType: String, dataEncoded: String)
}
