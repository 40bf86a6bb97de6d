package net.wellavik.launcher.presentation.utils

/** The home screen's pictures the user can change: the cover and the two avatars. */
enum class AvatarType {
    COVER,
    USER_AVATAR,
    PARTNER_AVATAR
}
