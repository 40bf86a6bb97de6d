package net.wellavik.libs.lib_preferences.usecases.userinfo.weddingdate.saveweddingdate

import net.wellavik.launcher.commons.data.utils.PreferenceStore
import net.wellavik.libs.lib_preferences.usecases.userinfo.UserInfoKeys

/**
 * Stores the wedding date as epoch seconds; 0 means no date.
 */
class SaveWeddingDateUseCase(private val preferenceStore: PreferenceStore) {
    fun execute(epochSeconds: Long) {
        preferenceStore.putLong(UserInfoKeys.WEDDING_DATE, epochSeconds)
    }
}
