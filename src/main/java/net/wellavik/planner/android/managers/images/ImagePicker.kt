/*
 * Runs an image flow for a host Activity: capture with the camera or pick from the gallery, save a
 * JPEG copy, crop it, then save the cropped image and hand it to onImageReady. Each start method
 * checks permissions first; if any are missing it only requests them and returns, so the camera or
 * gallery does not open in that call. The host must send activity results back:
 * handleActivityResult loads the returned image through Glide and ImageSaveListener saves it and
 * starts the cropper. The crop result then goes through getCropResultUri into cropImage, and
 * ImageResultListener saves the final file. imageUri carries the camera's target URI across these
 * steps, and any load or save failure calls onCancel.
 */
package net.wellavik.planner.android.managers.images

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ContentResolver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.theartofdev.edmodo.cropper.CropImage
import java.io.File
import java.io.FileOutputStream
import net.wellavik.libraries.android.classes.createImageUri
import net.wellavik.libraries.android.classes.getImagesDirectory
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.isActivityAlive
import net.wellavik.planner.android.R
import net.wellavik.planner.android.managers.media.mediaSubFolder

class ImagePicker(
    private val requestSize: Pair<Int, Int>? = null,
    private val cropAspectRatio: Pair<Int, Int>? = null,
) : ImagePickerContract {

    /**
     * The three public codes tag startActivityForResult launches and come back with the results;
     * the two private codes go only to requestPermissions.
     */
    companion object {
        const val REQUEST_CAMERA = 401
        const val REQUEST_GALLERY = 301
        const val CROP_REQUEST_CODE = 501
        private const val CAMERA_PERMISSION_REQUEST = 40
        private const val STORAGE_PERMISSION_REQUEST = 30
    }

    /**
     * Set by openCamera before the camera launches, cleared by pickFromGallery, replaced in
     * handleActivityResult when the result intent has data, and replaced by cropImage.
     */
    var imageUri: Uri? = null
    override var onCancel: (() -> Unit)? = null
    override var onImageReady: ((File) -> Unit)? = null

    override fun checkCameraPermissionAndCapture(activity: Activity?) {
        activity?.let {
            // Collects only the permissions not yet granted, so one request covers both; when both
            // are granted the camera opens at once.
            val permissions = mutableListOf<String>()
            val cameraP = Manifest.permission.CAMERA
            if (ContextCompat.checkSelfPermission(it, cameraP) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(cameraP)
            }
            val writeE = Manifest.permission.WRITE_EXTERNAL_STORAGE
            if (ContextCompat.checkSelfPermission(it, writeE) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(writeE)
            }
            if (permissions.isEmpty()) {
                openCamera(it)
            } else {
                ActivityCompat.requestPermissions(
                    it,
                    permissions.toTypedArray(),
                    CAMERA_PERMISSION_REQUEST
                )
            }
        }
    }

    override fun checkStoragePermissionAndPick(activity: Activity?) {
        activity?.let {
            val writeE = Manifest.permission.WRITE_EXTERNAL_STORAGE
            if (ContextCompat.checkSelfPermission(it, writeE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    it,
                    arrayOf(writeE),
                    STORAGE_PERMISSION_REQUEST
                )
            } else {
                pickFromGallery(it)
            }
        }
    }

    override fun handleActivityResult(activity: Activity?, intent: Intent?) {
        // Gallery results carry the image in intent.data. Camera results written to EXTRA_OUTPUT
        // often have no data, so the URI stored by openCamera is the fallback. If both are null,
        // nothing loads and no callback fires.
        intent?.data?.let { imageUri = it }
        imageUri?.let { uri ->
            activity?.takeIf { isActivityAlive(it) }?.let {
                Glide.with(it)
                    .asBitmap()
                    .load(uri)
                    .listener(
                        ImageSaveListener(
                            uri = uri,
                            picker = this,
                            activity = it
                        )
                    ).submit()
            }
        }
    }

    override fun cropImage(activity: Activity?, uri: Uri?) {
        activity?.takeIf { isActivityAlive(it) }?.let {
            // A null URI ends the call without invoking onCancel.
            if (uri == null) return@let
            imageUri = uri
            val options = RequestOptions()
            // override asks Glide to decode the bitmap at the given width and height, for example
            // 800 and 600, instead of the source size.
            requestSize?.let { (width, height) ->
                options.override(width, height)
            }
            Glide.with(it)
                .asBitmap()
                .apply(options)
                .load(imageUri)
                .listener(
                    ImageResultListener(
                        uri = uri,
                        picker = this,
                        originActivity = it,
                        activity = it
                    )
                ).submit()
        }
    }

    override fun showPickerDialog(activity: Activity?) {
        // The positive button leads to camera capture and the negative button leads to the
        // gallery; each goes through its permission check first.
        activity?.run {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.image_picker_title)
            builder.setMessage(R.string.image_picker_message)

            val positiveButtonListener = PositiveButtonListener(
                activity = this,
                picker = this@ImagePicker
            )
            builder.setPositiveButton(
                R.string.image_picker_take_a_picture_pos_button, positiveButtonListener
            )
            val negativeButtonListener = NegativeButtonListener(
                activity = this,
                picker = this@ImagePicker
            )
            builder.setNegativeButton(
                R.string.image_picker_upload_from_gallery_neg_button, negativeButtonListener
            )
            val dialog: AlertDialog = builder.create()
            dialog.show()
        }
    }

    private fun openCamera(activity: Activity?) {
        activity?.let {
            val contentResolver: ContentResolver = it.contentResolver
            // The URI is kept in imageUri because the camera writes to it and may not return it in
            // the result intent.
            imageUri = createImageUri(
                contentResolver,
                it.mediaSubFolder()
            )
            imageUri?.let { uri ->
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                    putExtra(MediaStore.EXTRA_OUTPUT, uri)
                }
                it.startActivityForResult(intent, REQUEST_CAMERA)
            }
        }
    }

    private fun pickFromGallery(activity: Activity?) {
        activity?.let {
            // Cleared so that a gallery result with no data cannot fall back to an earlier camera
            // URI in handleActivityResult.
            imageUri = null
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.type = "image/*"
            it.startActivityForResult(intent, REQUEST_GALLERY)
        }
    }

    override fun getCropResultUri(intent: Intent?): Uri? =
        CropImage.getActivityResult(intent)?.uri

    private fun startCrop(activity: Activity?, uri: Uri) {
        activity?.let {
            // The crop frame is fixed, and rotation and flipping are turned off. When
            // cropAspectRatio is given, for example 16 to 9, the frame is locked to that ratio.
            val cropActivity = CropImage.activity(uri)
                .setOutputUri(null)
                .setActivityTitle(it.getString(R.string.image_picker_crop_guidelines_color))
                .setActivityMenuIconColor(it.color(R.color.image_picker_crop_color))
                .setFixAspectRatio(true)
                .setAllowRotation(false)
                .setAllowFlipping(false)

            cropAspectRatio?.let { aspectRatio ->
                cropActivity.setAspectRatio(aspectRatio.first, aspectRatio.second)
            }

            // The result arrives under CROP_REQUEST_CODE; the host reads it with getCropResultUri
            // and passes that URI to cropImage to finish the flow.
            it.startActivityForResult(
                cropActivity.getIntent(it),
                CROP_REQUEST_CODE
            )
        }
    }

    /**
     * Each call creates a new file named from the current time in milliseconds, inside the given
     * folder.
     */
    private fun createImageFile(folder: File): File =
        File(folder, "image-${System.currentTimeMillis()}.jpg")

    private fun compressToFile(bitmap: Bitmap, file: File) {
        var out: FileOutputStream? = null
        try {
            out = FileOutputStream(file)
            // An identity matrix gives a copy with the same size and pixels, which is then written
            // as JPEG at quality 90 of 100.
            val copiedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix(), true)
            copiedBitmap!!.compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.flush()
            out.close()
        } catch (e: Throwable) {
            try {
                out?.close()
            } catch (closeError: Throwable) {
                // a failing close is ignored, the write has already failed
            }
            throw Throwable()
        }
    }

    private fun saveBitmapToFile(context: Context, bitmap: Bitmap?): File? {
        if (bitmap == null) {
            return null
        }
        val estilosDirectory = getImagesDirectory(context)
        val imageFile = createImageFile(estilosDirectory)

        // onSuccess and onFailure are inline, so each return leaves saveBitmapToFile: the file on
        // success and null on failure.
        runCatching { compressToFile(bitmap, imageFile) }
            .onSuccess { return imageFile }
            .onFailure { return null }

        return null
    }

    /**
     * Handles the last step after cropping. It saves the loaded bitmap as a new JPEG and gives
     * that file to onImageReady; a failed load or save calls onCancel.
     */
    internal class ImageResultListener(
        private val activity: Activity,
        private val picker: ImagePicker,
        private val uri: Uri,
        private val originActivity: Activity
    ) : RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>?,
            isFirstResource: Boolean
        ): Boolean {
            picker.onCancel?.invoke()
            // Returning false leaves Glide's normal handling of the request's target in place.
            return false
        }

        override fun onResourceReady(
            resource: Bitmap?,
            model: Any?,
            target: Target<Bitmap>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            val imageFile = picker.saveBitmapToFile(originActivity, resource)
            if (imageFile != null) {
                picker.onImageReady?.invoke(imageFile)
            } else {
                picker.onCancel?.invoke()
            }
            return false
        }
    }

    /**
     * Handles the first step after capture or pick. It saves the full image to a JPEG file and
     * opens the cropper on that copy; a failed load or save calls onCancel.
     */
    internal class ImageSaveListener(
        private val uri: Uri,
        private val picker: ImagePicker,
        private val activity: Activity
    ) : RequestListener<Bitmap> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Bitmap>?,
            isFirstResource: Boolean
        ): Boolean {
            picker.onCancel?.invoke()
            return false
        }

        override fun onResourceReady(
            resource: Bitmap?,
            model: Any?,
            target: Target<Bitmap>?,
            dataSource: DataSource?,
            isFirstResource: Boolean
        ): Boolean {
            val imageFile = picker.saveBitmapToFile(activity, resource)
            if (imageFile != null) {
                // The cropper gets a file URI to the saved copy rather than the camera or gallery
                // URI.
                picker.startCrop(activity, Uri.fromFile(imageFile))
            } else {
                picker.onCancel?.invoke()
            }
            return false
        }
    }

    internal class PositiveButtonListener(
        private val activity: Activity,
        private val picker: ImagePicker
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            picker.checkCameraPermissionAndCapture(activity)
        }
    }

    internal class NegativeButtonListener(
        private val activity: Activity,
        private val picker: ImagePicker
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            picker.checkStoragePermissionAndPick(activity)
        }
    }
}
