/*
 * Downloads an image from a URL, saves it as a JPEG in shared storage through MediaStore, and
 * switches a loading/error layout to show the outcome. Implementers supply the binding, the URL,
 * the permission launcher and the retry hook. The flow starts at loadImageToShare, which either
 * calls loadImage or asks for write permission. loadImage passes the downloaded bitmap to
 * createFile, which writes it on the IO dispatcher within the fragment's view lifecycle and
 * records the new content Uri in imageUri. A successful write ends in showDownloadedImage, and any
 * failure ends in showError, whose retry card calls back into retryImageLoad.
 */
package net.wellavik.planner.multi.home.presentation.dialogs.sharecountdown.managers

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.loadUrlWithTarget
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.planner.multi.home.HomeResources
import net.wellavik.planner.multi.home.databinding.LoadingErrorBinding

interface ImageManager {

    /**
     * Every UI method checks this for null and does nothing with the views when it is null.
     */
    val viewBinding: LoadingErrorBinding?
    var imageUri: Uri?
    val imageUrl: String?
    val permissionLauncher: ActivityResultLauncher<String>

    /**
     * Called from the action of the retry card that showError shows.
     */
    fun retryImageLoad(fragment: Fragment)

    fun Fragment.loadImageToShare() {
        // Does nothing when the fragment is not attached to an activity.
        activity?.let {
            if (ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                loadImage(this)
            } else {
                permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }
    }

    private fun createFile(fragment: Fragment, bitmap: Bitmap) {
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val contentValues = ContentValues().apply {
                    // The name is the current epoch time in milliseconds, so two saves in the same
                    // millisecond get the same name.
                    put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis().toString())
                    put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")

                    // On Q and later the row goes under Pictures and is marked pending until the
                    // finally block clears the flag.
                    if (SDK_INT >= Build.VERSION_CODES.Q) {
                        put(
                            MediaStore.Images.Media.RELATIVE_PATH,
                            Environment.DIRECTORY_PICTURES
                        )
                        put(MediaStore.Images.Media.IS_PENDING, 1)
                    }
                }

                val contentResolver = fragment.requireActivity().contentResolver

                imageUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)

                try {
                    val image = imageUri ?: throw Throwable("Failed to create new MediaStore record")

                    val outputStream = contentResolver.openOutputStream(image)
                        ?: throw Throwable("Failed to get output stream.")

                    // use closes the stream even if compress throws; a quality of 100 is the
                    // highest JPEG quality.
                    val saved = outputStream.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                    if (!saved) {
                        throw Throwable("Failed to save bitmap.")
                    }
                    viewBinding?.let { showDownloadedImage(it, bitmap) }
                } catch (throwable: Throwable) {
                    // Removes the row created by insert so that a failed write leaves no partial
                    // entry behind.
                    imageUri?.let {
                        contentResolver.delete(
                            it,
                            null,
                            null
                        )
                    }
                    // showError changes views, so it runs on the main thread.
                    withContext(Dispatchers.Main) { showError(fragment) }
                } finally {
                    // The pending flag is cleared whether saving succeeded or not
                    if (SDK_INT >= Build.VERSION_CODES.Q) {
                        // The update sends all the earlier values again, with IS_PENDING now set
                        // to 0.
                        contentValues.put(MediaStore.Images.Media.IS_PENDING, 0)
                        imageUri?.let { contentResolver.update(it, contentValues, null, null) }
                    }
                }
            } catch (throwable: Throwable) {
                // Catches failures that happen before the inner try, such as requireActivity
                // throwing when the fragment is detached.
                withContext(Dispatchers.Main) { showError(fragment) }
            }
        }
    }

    /**
     * Shows the saved bitmap in the icon view, hides the loader and the error card, and enables
     * the action button under the share label.
     */
    private suspend fun showDownloadedImage(binding: LoadingErrorBinding, bitmap: Bitmap) {
        withContext(Dispatchers.Main) {
            binding.loadingView.gone()
            binding.errorStateCard.gone()
            binding.errorIcon.visible()
            binding.errorIcon.setImageBitmap(bitmap)

            binding.errorActionButton.apply {
                contentDescription = resources.getString(HomeResources.shareButtonText)
                isEnabled = true
            }
        }
    }

    /**
     * Shows the loader and hides the icon and the card; when there is no URL it goes straight to
     * the error state.
     */
    private fun loadImage(fragment: Fragment) {
        viewBinding?.let { binding ->
            binding.loadingView.visible()
            binding.errorIcon.gone()
            binding.errorStateCard.gone()

            imageUrl?.let { url ->
                with(binding) {
                    errorActionButton.contentDescription = fragment.getString(HomeResources.loadingButtonText)
                }

                // The bitmap given to onResourceReady is what createFile saves.
                binding.errorIcon.loadUrlWithTarget(
                    url,
                    onResourceReady = {
                        createFile(fragment, it)
                    },
                    onLoadFailed = {
                        showError(fragment)
                    }
                )
            } ?: run {
                showError(fragment)
            }
        }
    }

    /**
     * Hides the loader and the icon, disables the action button, and shows the card with a retry
     * action.
     */
    private fun showError(fragment: Fragment) {
        viewBinding?.let { binding ->
            binding.loadingView.gone()
            binding.errorIcon.gone()
            binding.errorActionButton.isEnabled = false

            binding.errorStateCard.apply {
                visible()
                setAction {
                    retryImageLoad(fragment)
                }
            }.contentDescription = fragment.getString(HomeResources.retryButtonText)
        }
    }
}
