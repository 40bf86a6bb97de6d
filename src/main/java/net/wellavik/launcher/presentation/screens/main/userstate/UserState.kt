package net.wellavik.launcher.presentation.screens.main.userstate

import net.wellavik.launcher.presentation.screens.main.viewmodel.MainViewModel

interface UserState {

    fun isLoggedInPreferences(): Boolean

    /**
     * In UserStateManager only the exact string "true" means logged in. isLoading defaults to
     * false.
     */
    fun isLogged(status: String, loginDomain: Boolean, isLoading: Boolean = false)

    fun postLoggedValue(value: Boolean)

    fun getLoggedValue(): Boolean

    /**
     * Until this is called, no UI updates are made; stored state still changes.
     */
    fun setViewModel(viewmodel: MainViewModel)

    fun resetState()

    fun handleStatsMessage(messageType: String, dataEncoded: String)
}
