/*
 * Glide listener for bitmaps loaded at a fixed size by handleImageUriResult. It maps the request
 * code to the cover, user avatar or partner avatar upload. On success it saves the bitmap as a
 * JPEG and uploads that file; on failure it uploads null. saveBitmapToImage can itself return
 * null, so a failed save reaches the view model the same way as a failed load. Both callbacks
 * return false, which leaves Glide to go on and notify the target as usual. Codes other than the
 * three listed trigger no upload.
 */
package net.wellavik.launcher.presentation.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel

class SizedImageLoadListener(
    private val requestCode: Int,
    private val vm: HomeScreenViewModel,
) : RequestListener<Bitmap> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        when (requestCode) {
            13001 -> vm.uploadCoverImage(null)
            13002 -> vm.uploadAvatar(null, false)
            13003 -> vm.uploadAvatar(null, true)
        }
        return false
    }

    override fun onResourceReady(
        resource: Bitmap,
        model: Any?,
        target: Target<Bitmap>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        when (requestCode) {
            13001 -> vm.uploadCoverImage(HomescreenImageUtils.saveBitmapToImage(vm, resource, AvatarType.COVER))
            13002 -> vm.uploadAvatar(HomescreenImageUtils.saveBitmapToImage(vm, resource, AvatarType.USER_AVATAR), false)
            13003 -> vm.uploadAvatar(HomescreenImageUtils.saveBitmapToImage(vm, resource, AvatarType.PARTNER_AVATAR), true)
        }
        return false
    }
}
