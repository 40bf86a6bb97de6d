/*
 * Drives picking, resizing, saving and uploading the home screen's cover image and the user and
 * partner avatars. A source dialog sends the user either to the camera or to the gallery, each
 * behind a runtime permission check. The image URI is kept in the view model's state between
 * launch and result. Results come back through handleImageIntentResult or handleImageUriResult,
 * which load the bitmap with Glide. A load listener then saves it as a JPEG and either uploads it
 * or posts its file URI. The multipart helpers wrap the saved file and the owner flag for the
 * upload request.
 */
package net.wellavik.launcher.presentation.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.io.File
import java.io.FileOutputStream
import net.wellavik.launcher.presentation.StringIds
import net.wellavik.launcher.presentation.homescreen.HomeScreenViewModel
import net.wellavik.libraries.android.classes.createImageUri
import net.wellavik.libraries.android.classes.getImagesDirectory
import net.wellavik.libraries.android.extensions.isActivityAlive
import net.wellavik.planner.android.managers.media.mediaSubFolder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class HomescreenImageUtils {
    companion object ImageHelperCompanion {
        /**
         * Returns null both for a null bitmap and when writing fails, so callers get one signal
         * for "no file" and pass it straight to the upload methods.
         */
        fun saveBitmapToImage(vm: HomeScreenViewModel, bitmap: Bitmap?, type: AvatarType): File? {
            if (bitmap != null) {
                val directory = getImagesDirectory(vm.app)
                // The file is named by type prefix plus the current time in milliseconds, for
                // example "user-" followed by the millis and ".jpg", placed in the app's images
                // directory.
                val file = newImageFile(directory, type)
                return try {
                    writeBitmapAsJpeg(bitmap, file)
                    file
                } catch (e: Throwable) {
                    null
                }
            }
            return null
        }

        fun handleImageIntentResult(vm: HomeScreenViewModel, intent: Intent?, type: AvatarType) {
            // When the returned intent has no data, the URI already stored in state is kept. That
            // is the one launchCamera set as the capture output.
            if (intent != null && intent.data != null) {
                vm.state.setImageUri(intent.data)
            }
            // Returns after the URI is updated, so no load starts and TypedImageLoadListener is
            // never called.
            if (!isActivityAlive(vm.app)) return

            // submit() loads into a future target rather than a view. The result reaches the app
            // only through the listener, which saves the bitmap and posts its URI.
            Glide
                .with(vm.app)
                .asBitmap()
                .load(vm.state.getImageUri())
                .listener(TypedImageLoadListener(vm, type))
                .submit()
        }

        // Request codes: 13001 cover image, 13002 user avatar, 13003 partner avatar
        fun handleImageUriResult(vm: HomeScreenViewModel, uri: Uri?, requestCode: Int) {
            // A null URI means nothing was picked, so the matching upload runs with null. Codes
            // outside the three listed do nothing.
            if (uri == null) {
                when (requestCode) {
                    13001 -> vm.uploadCoverImage(null)
                    13002 -> vm.uploadAvatar(null, false)
                    13003 -> vm.uploadAvatar(null, true)
                }
            } else {
                vm.state.setImageUri(uri)
                // The cover loads at 400 by 400 and both avatars at 300 by 300. override makes
                // Glide decode at that size, so the saved JPEG is already downscaled.
                val size = when (requestCode) {
                    13001 -> Pair(400, 400)
                    else -> Pair(300, 300)
                }
                val requestOptions: RequestOptions = RequestOptions()
                    .override(size.first, size.second)
                // Checked after the URI is stored, so an early return leaves the URI in state but
                // makes no upload call at all, not even with null.
                if (!isActivityAlive(vm.app)) return
                Glide
                    .with(vm.app)
                    .asBitmap()
                    .apply(requestOptions)
                    .load(vm.state.getImageUri())
                    .listener(SizedImageLoadListener(requestCode, vm))
                    .submit()
            }
        }

        fun createJpegRequestBody(file: File): RequestBody {
            return file.asRequestBody("image/jpeg".toMediaTypeOrNull())
        }

        fun createImagePart(requestBody: RequestBody): MultipartBody.Part {
            // The part goes out as form field "file" with the filename "image.jpg", whatever the
            // name of the saved file on disk.
            return MultipartBody.Part.createFormData("file", "image.jpg", requestBody)
        }

        fun createOwnerTypeBody(isPartner: Boolean): RequestBody {
            // Sent as a plain form field, "partner" when true and "owner" when false.
            val value = if (isPartner) "partner" else "owner"
            return value.toRequestBody(MultipartBody.FORM)
        }

        fun showImageSourceDialog(activity: Activity, hscImagesManager: HscImagesManager, type: AvatarType) {
            val dialog = hscImagesManager.currentDialog
            // Shows a new dialog only if none is stored or the stored one is hidden, so repeated
            // taps do not stack dialogs.
            if (dialog == null || !dialog.isShowing) {
                // Positive button goes to the camera, negative button to the gallery
                val alertDialog: AlertDialog = AlertDialog.Builder(activity).setMessage(StringIds.imageSourceMessage).setTitle(StringIds.imageSourceTitle)
                    .setPositiveButton(StringIds.cameraOption, CameraPermissionClickListener(activity, hscImagesManager, type))
                    .setNegativeButton(StringIds.galleryOption, StoragePermissionClickListener(activity, hscImagesManager, type)).create()
                alertDialog.show()
                // Stored so checkStoragePermissionAndLaunch can dismiss it and the next call can
                // see that it is showing.
                hscImagesManager.currentDialog = alertDialog
            }
        }

        fun launchCamera(activity: Activity, hscImagesManager: HscImagesManager, type: AvatarType) {
            val contentResolver = activity.contentResolver
            // The URI goes into state before the camera opens, because the camera writes to it and
            // the result intent may carry no data.
            val uri = createImageUri(contentResolver, activity.mediaSubFolder())
            hscImagesManager.viewModel.state.setImageUri(uri)

            // createImageUri can yield null; in that case no camera intent is started.
            if (hscImagesManager.viewModel.state.getImageUri() != null) {
                val intent = Intent("android.media.action.IMAGE_CAPTURE")
                // "output" is the capture extra that tells the camera app to write the full image
                // to this URI.
                intent.putExtra("output", hscImagesManager.viewModel.state.getImageUri())
                // These codes are the same as the ones launchGallery uses, so the result
                // identifies the avatar type but not whether the camera or the gallery supplied
                // the image.
                val requestCode = when (type) {
                    AvatarType.COVER -> 770
                    AvatarType.USER_AVATAR -> 771
                    AvatarType.PARTNER_AVATAR -> 772
                }
                activity.startActivityForResult(intent, requestCode)
            }
        }

        fun launchGallery(activity: Activity, hscImagesManager: HscImagesManager, type: AvatarType) {
            // Clears any earlier camera URI so a stale one is not loaded; the gallery's pick
            // arrives as the result intent's data.
            hscImagesManager.viewModel.state.setImageUri(null)
            val intent = Intent("android.intent.action.GET_CONTENT")
            intent.type = "image/*"

            val requestCode = when (type) {
                AvatarType.COVER -> 770
                AvatarType.USER_AVATAR -> 771
                AvatarType.PARTNER_AVATAR -> 772
            }
            activity.startActivityForResult(intent, requestCode)
        }

        fun checkCameraPermissionAndLaunch(activity: Activity, hscImagesManager: HscImagesManager, type: AvatarType) {
            // A permission check returns 0 when granted. The camera opens only when both camera
            // and write-storage are granted.
            if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") == 0 && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                launchCamera(activity, hscImagesManager, type)
            } else {
                // Only the permissions not yet granted are requested. For example, with camera
                // granted and storage not, the array holds just WRITE_EXTERNAL_STORAGE.
                val permissionList = ArrayList<String>()
                if (ContextCompat.checkSelfPermission(activity, "android.permission.CAMERA") != 0) permissionList.add("android.permission.CAMERA")
                if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE")

                // One id per type, none shared with the ids in checkStoragePermissionAndLaunch, so
                // the permission result can be told apart by flow and type.
                val requestId = when (type) {
                    AvatarType.COVER -> 701
                    AvatarType.USER_AVATAR -> 703
                    AvatarType.PARTNER_AVATAR -> 705
                }
                ActivityCompat.requestPermissions(activity, permissionList.toTypedArray(), requestId)
            }
        }

        fun checkStoragePermissionAndLaunch(activity: Activity, hscImagesManager: HscImagesManager, type: AvatarType) {
            // Dismisses the source dialog first, whether or not the permission is already granted.
            hscImagesManager.currentDialog?.dismiss()
            if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                launchGallery(activity, hscImagesManager, type)
            } else {
                val requestId = when (type) {
                    AvatarType.COVER -> 702
                    AvatarType.USER_AVATAR -> 704
                    AvatarType.PARTNER_AVATAR -> 706
                }
                ActivityCompat.requestPermissions(activity, arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"), requestId)
            }
        }

        private fun newImageFile(file: File, type: AvatarType): File {
            val s = when (type) {
                AvatarType.COVER -> "cover-"
                AvatarType.USER_AVATAR -> "user-"
                AvatarType.PARTNER_AVATAR -> "partner-"
            }
            // Millisecond timestamps keep repeated saves of the same type from overwriting each
            // other unless two land in the same millisecond.
            return File(file, "$s${System.currentTimeMillis()}.jpg")
        }

        private fun writeBitmapAsJpeg(bitmap: Bitmap, file: File) {
            var fOut: FileOutputStream? = null
            try {
                fOut = FileOutputStream(file)
                // Copies the bitmap with an identity Matrix and filtering on, then compresses the
                // copy rather than the bitmap Glide passed in.
                val createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix(), true)
                // JPEG at quality 90 out of 100, followed by an explicit flush and close on
                // success.
                createBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fOut)
                fOut.flush()
                fOut.close()
            } catch (e: Throwable) {
                // Closes the stream on any failure and ignores errors from the close itself, then
                // rethrows so saveBitmapToImage returns null.
                fOut?.let {
                    try {
                        it.close()
                    } catch (closeError: Throwable) {
                    }
                }
                throw Throwable()
            }
        }
    }
}
