/*
 * Holds one user's home screen data, with every field nullable so that a missing value stays null
 * instead of getting a default.
 */
package net.wellavik.launcher.presentation.homescreen.model.userdata

import net.wellavik.launcher.presentation.homescreen.model.avatar.Avatar
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuGroup

data class UserData(
    val isLogged: Boolean?,
    val numMessages: Int?,
    val urlMessages: String?,
    val avatar: Avatar?,
    val role: String?,
    val profileUrl: String?,
    val name: String?,
    val menu: List<MenuGroup>?
)
