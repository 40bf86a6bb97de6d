package net.wellavik.libs.lib_preferences.usecases.userinfo.backgroundphoto.savebackgroundphoto

import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.libs.lib_preferences.usecases.userinfo.UserInfoKeys

/**
 * Stores the URL of the wedding background photo; an empty string means none.
 */
class SaveBackgroundPhotoUseCase(private val preferenceStore: PreferenceStore) {
    fun execute(url: String) {
        preferenceStore.putString(UserInfoKeys.BACKGROUND_PHOTO, url)
    }
}
