package net.wellavik.launcher.presentation.base.binding

/**
 * Image loading for bound image views.
 */
object ImageBindingAdapters {

    /** Told whether an avatar image (the owner's or the partner's) has loaded. */
    interface AvatarListener {
        fun onAvatarStatusChanged(isPartner: Boolean, isLoaded: Boolean)
    }
}
