/*
 * Holds the home's logged user, with every field nullable. avatar, role, profileUrl and name are
 * read-only aliases that return avatarEntity, rol, urlAccount and userName unchanged.
 */
package net.wellavik.domain.homescreen.main.model

import net.wellavik.domain.homescreen.avatar.model.AvatarEntity

/** The logged user as the home shows it. */
data class UserDataEntity(
    val isLogged: Boolean?,
    val numMessages: Int?,
    val urlMessages: String?,
    val avatarEntity: AvatarEntity?,
    val rol: String?,
    val urlAccount: String?,
    val userName: String?,
    val menu: List<MenuItemEntity>?
) {
    val avatar: AvatarEntity?
        get() = avatarEntity
    val role: String?
        get() = rol
    val profileUrl: String?
        get() = urlAccount
    val name: String?
        get() = userName
}
