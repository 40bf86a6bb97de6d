/*
 * Writes the logged-in flag under UserInfoKeys.IS_LOGGED. Each call overwrites the previous value
 * and touches no other key.
 */
package net.wellavik.libs.lib_preferences.usecases.userinfo.auth.saveauth

import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.libs.lib_preferences.usecases.userinfo.UserInfoKeys

/**
 * Stores whether the user is signed in.
 */
class SaveAuthUseCase(private val preferenceStore: PreferenceStore) {
    fun execute(isLogged: Boolean) {
        preferenceStore.putBoolean(UserInfoKeys.IS_LOGGED, isLogged)
    }
}
