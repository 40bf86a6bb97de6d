/*
 * Dialog button listener that hands the chosen avatar type to HomescreenImageUtils' camera path,
 * which checks camera and storage permissions before launching.
 */
package net.wellavik.launcher.presentation.utils

import android.app.Activity
import android.content.DialogInterface

class CameraPermissionClickListener(
    private val activity: Activity,
    private val hscImagesManager: HscImagesManager,
    private val type: AvatarType,
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        HomescreenImageUtils.checkCameraPermissionAndLaunch(activity, hscImagesManager, type)
    }
}
