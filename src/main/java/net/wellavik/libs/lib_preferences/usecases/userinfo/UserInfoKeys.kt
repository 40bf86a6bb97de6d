package net.wellavik.libs.lib_preferences.usecases.userinfo

/**
 * Preference keys of the user data the home screen keeps for the countdown widgets.
 */
internal object UserInfoKeys {
    const val IS_LOGGED = "USER_INFO_IS_LOGGED"
    const val WEDDING_DATE = "USER_INFO_WEDDING_DATE"
    const val BACKGROUND_PHOTO = "USER_INFO_BACKGROUND_PHOTO"
}
