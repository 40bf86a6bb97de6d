/*
 * Fills the two avatar views of the profile form from the home screen state and keeps their images
 * in step with it. Each avatar takes an initial, a colour and an image URL from the state's
 * current values. When both the initial and the URL are empty it falls back to the default icon.
 * On click it posts which avatar to edit back into the state. Observers tied to lifecycleOwner
 * then push later URL changes into the views.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.editprofile.managers

import android.content.res.ColorStateList
import androidx.lifecycle.LifecycleOwner
import net.wellavik.launcher.presentation.homescreen.HomeScreenState
import net.wellavik.launcher.presentation.utils.AvatarType
import net.wellavik.libraries.android.extensions.drawable
import net.wellavik.libraries.lib_design_system.extension.getColor
import net.wellavik.libraries.lib_events.model.Event
import net.wellavik.planner.multi.home.ColorResources
import net.wellavik.planner.multi.home.DrawableResources
import net.wellavik.planner.multi.home.databinding.PlannerFormBinding
import net.wellavik.planner.multi.home.presentation.dialogs.editprofile.*

internal interface AvatarHost {
    // Owner whose lifecycle bounds the URL observers registered in prepareAvatars.
    val lifecycleOwner: LifecycleOwner

    fun PlannerFormBinding.prepareAvatars(homeState: HomeScreenState?) {
        partnerAvatar.apply {
            // Only the first character is kept, so an initial of "JD" shows "J". A null state or
            // an empty initial gives an empty string, which counts as no letter in the fallback
            // check below.
            letter = homeState?.ownerInitial?.value?.takeIf { it.isNotEmpty() }?.first()?.toString().orEmpty()
            color = homeState?.ownerColor?.value?.let { ColorStateList.valueOf(it) }
            imageUrl = homeState?.userAvatarUrl?.value
            // Neither a letter nor an image: fall back to the default avatar icon
            if (letter.isNullOrEmpty() && imageUrl.isNullOrEmpty()) {
                icon = context.drawable(DrawableResources.defaultAvatar)
                color = ColorStateList.valueOf(getColor(ColorResources.avatarDefaultBackground))
            }
            setOnClickListener {
                // Nothing is posted when homeState is null. The event carries the avatar type, so
                // whoever watches imageToEdit can tell which image to edit.
                homeState?.imageToEdit?.value = Event(AvatarType.USER_AVATAR)
            }
        }
        ownerAvatar.apply {
            letter = homeState?.partnerInitial?.value?.takeIf { it.isNotEmpty() }?.first()?.toString().orEmpty()
            // The home has no colour of the partner's: the avatar keeps its default one.
            color = null
            imageUrl = homeState?.partnerAvatarUrl?.value
            // The fallback is decided only once, here. The URL observers below later set imageUrl
            // but do not re-run this check.
            if (letter.isNullOrEmpty() && imageUrl.isNullOrEmpty()) {
                icon = context.drawable(DrawableResources.defaultAvatar)
                color = ColorStateList.valueOf(getColor(ColorResources.avatarDefaultBackground))
            }
            setOnClickListener {
                homeState?.imageToEdit?.value = Event(AvatarType.PARTNER_AVATAR)
            }
        }
        // The URLs are observed after the first assignment, so each view shows the current value
        // at once and then every later change. The user URL goes to partnerAvatar and the partner
        // URL to ownerAvatar, matching the assignments above.
        homeState?.userAvatarUrl?.observe(lifecycleOwner) {
            partnerAvatar.imageUrl = it
        }
        homeState?.partnerAvatarUrl?.observe(lifecycleOwner) {
            ownerAvatar.imageUrl = it
        }
    }
}
