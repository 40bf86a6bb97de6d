package net.wellavik.launcher.presentation.base.binding

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.ImageView
import net.wellavik.libraries.android.extensions.loadUrl

/**
 * Image loading for bound image views.
 */
object ImageBindingAdapters {

    /** Told whether an avatar image (the owner's or the partner's) has loaded. */
    interface AvatarListener {
        fun onAvatarStatusChanged(isPartner: Boolean, isLoaded: Boolean)
    }

    /**
     * Loads url into view, or shows placeholder when there is none or it fails; listener is told
     * whether the image (the partner's when isPartner) loaded. A color tints the view's background.
     */
    @JvmStatic
    fun loadImage(
        view: ImageView,
        url: String?,
        placeholder: Drawable?,
        listener: AvatarListener?,
        isPartner: Boolean?,
        color: Int?
    ) {
        color?.let { view.backgroundTintList = ColorStateList.valueOf(it) }
        if (url.isNullOrEmpty()) {
            placeholder?.let { view.setImageDrawable(it) }
            listener?.onAvatarStatusChanged(isPartner == true, false)
            return
        }
        view.loadUrl(url, false, { listener?.onAvatarStatusChanged(isPartner == true, true) }) {
            placeholder?.let { view.setImageDrawable(it) }
            listener?.onAvatarStatusChanged(isPartner == true, false)
        }
    }

    /**
     * An avatar: the picture at url while showImage, over the avatar's color; the owner's avatar
     * status goes to listener.
     */
    @JvmStatic
    fun bindAvatar(
        view: ImageView,
        url: String?,
        placeholder: Drawable?,
        listener: AvatarListener?,
        color: Int?,
        showImage: Boolean,
        initial: String?
    ) {
        view.contentDescription = initial
        loadImage(view, url.takeIf { showImage }, placeholder, listener, false, color)
    }
}
