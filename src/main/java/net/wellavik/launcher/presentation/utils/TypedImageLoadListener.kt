/*
 * Glide listener for the image loaded by handleImageIntentResult, keyed by avatar type instead of
 * a request code. On success it saves the bitmap and posts the saved file's URI, paired with that
 * type's code, as a one-shot Event in the view model state. postValue can be called off the main
 * thread, where Glide's submitted loads may finish. When loading or saving fails, the matching
 * upload runs with null.
 */
package net.wellavik.launcher.presentation.utils

import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import net.wellavik.libraries.lib_events.model.Event

class TypedImageLoadListener(
    private val vm: HomeScreenViewModel,
    private val type: AvatarType,
) : RequestListener<Bitmap> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean,
    ): Boolean {
        when (type) {
            AvatarType.COVER -> vm.uploadCoverImage(null)
            AvatarType.USER_AVATAR -> vm.uploadAvatar(null, false)
            AvatarType.PARTNER_AVATAR -> vm.uploadAvatar(null, true)
        }
        return false
    }

    override fun onResourceReady(
        resource: Bitmap,
        model: Any?,
        target: Target<Bitmap>,
        dataSource: DataSource,
        isFirstResource: Boolean,
    ): Boolean {
        // A null from saveBitmapToImage returns through onLoadFailed, so a failed save uploads
        // null and posts nothing.
        val uri = Uri.fromFile(HomescreenImageUtils.saveBitmapToImage(vm, resource, type) ?: return onLoadFailed(null, model, target, isFirstResource))
        // Each type posts the same request code that handleImageUriResult uses for it: 13001,
        // 13002 or 13003.
        when (type) {
            AvatarType.COVER -> vm.state.getImageResult().postValue(Event(Pair(uri, 13001)))
            AvatarType.USER_AVATAR -> vm.state.getImageResult().postValue(Event(Pair(uri, 13002)))
            AvatarType.PARTNER_AVATAR -> vm.state.getImageResult().postValue(Event(Pair(uri, 13003)))
        }
        return false
    }
}
