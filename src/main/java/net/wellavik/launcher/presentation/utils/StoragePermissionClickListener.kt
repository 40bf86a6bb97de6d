/*
 * Dialog button listener that passes the avatar type to the gallery path, which dismisses the
 * dialog and checks storage permission first.
 */
package net.wellavik.launcher.presentation.utils

import android.app.Activity
import android.content.DialogInterface

class StoragePermissionClickListener(
    private val activity: Activity,
    private val hscImagesManager: HscImagesManager,
    private val type: AvatarType,
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        HomescreenImageUtils.checkStoragePermissionAndLaunch(activity, hscImagesManager, type)
    }
}
