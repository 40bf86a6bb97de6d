/*
 * Maps AvatarEntity to Avatar by position, so the argument order must match Avatar's constructor.
 */
package net.wellavik.launcher.presentation.homescreen.model.avatar

import net.wellavik.domain.homescreen.avatar.model.AvatarEntity

val AvatarEntity.map: Avatar get() {
    return Avatar(name, initial, userId, colorHex, urlPhoto)
}
