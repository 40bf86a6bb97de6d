package net.wellavik.planner.android.managers.images

import android.app.Activity
import android.content.Intent
import android.net.Uri
import java.io.File

/**
 * Gets an image from the camera or the gallery for a screen: the screen forwards its activity
 * results here and hears back through onImageReady (the saved file) or onCancel.
 */
interface ImagePickerContract {
    var onCancel: (() -> Unit)?
    var onImageReady: ((File) -> Unit)?

    fun checkCameraPermissionAndCapture(activity: Activity?)

    fun checkStoragePermissionAndPick(activity: Activity?)

    fun handleActivityResult(activity: Activity?, intent: Intent?)

    fun cropImage(activity: Activity?, uri: Uri?)

    fun showPickerDialog(activity: Activity?)

    fun getCropResultUri(intent: Intent?): Uri?
}
