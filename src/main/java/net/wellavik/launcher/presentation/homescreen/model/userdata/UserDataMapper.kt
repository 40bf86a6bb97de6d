/*
 * Converts the domain user entity into the presentation UserData, copying scalar fields directly
 * and mapping the nested avatar and menu groups through their own mappers.
 */
package net.wellavik.launcher.presentation.homescreen.model.userdata

import net.wellavik.domain.homescreen.main.model.UserDataEntity
import net.wellavik.launcher.presentation.homescreen.model.avatar.map
import net.wellavik.launcher.presentation.homescreen.model.menu.toMenuGroup

/**
 * A null avatar or menu stays null, and an empty menu list maps to an empty list.
 */
val UserDataEntity.toUserData: UserData
    get() = UserData(
        isLogged = this.isLogged,
        numMessages = this.numMessages,
        urlMessages = this.urlMessages,
        avatar = this.avatar?.map,
        role = this.role,
        profileUrl = this.profileUrl,
        name = this.name,
        menu = this.menu?.map { groupMenuEntity ->
            groupMenuEntity.toMenuGroup
        }
    )
