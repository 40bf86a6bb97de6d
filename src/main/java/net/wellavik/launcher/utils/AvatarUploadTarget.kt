/*
 * Receives the bitmap Glide decodes from the picked image, writes it to a file in the cache folder
 * and uploads it through WebService.appUploader. The fallback script runs in the web view before
 * the upload starts. On success the server's callback script runs and the cache file is deleted.
 * On failure the callback URL script runs and a toast appears. The uploader type and the first
 * single-quoted value of the fallback string are sent with the file.
 */
package net.wellavik.launcher.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.Toast
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File
import mx.com.wellavik.launcher.R
import net.wellavik.framework.network.WebService
import net.wellavik.launcher.commons.legacycode.api.models.UploadResponse
import net.wellavik.libraries.android.classes.ImageUtils
import net.wellavik.libraries.android.extensions.getPath
import net.wellavik.planner.ui.views.webview.NestedScrollWebView
import org.apache.commons.lang3.StringUtils
import retrofit.Callback
import retrofit.RetrofitError
import retrofit.client.Response
import retrofit.mime.TypedFile
import timber.log.Timber

internal class AvatarUploadTarget(private val context: Context,
                                  private val webService: WebService?,
                                  private val uploaderType: String,
                                  private val webView: NestedScrollWebView?,
                                  private val fallbackUrl: String?,
                                  private val callbackUrl: String?,
                                  private val uri: Uri
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val localFile = saveBitmapToFile(resource)
        val avatar = TypedFile("image/jpeg", localFile)
        if (fallbackUrl != null) {
            webView?.executeJavascript(fallbackUrl)
        }
        webService?.appUploader(avatar, uploaderType, extractQuotedValue(), object : Callback<UploadResponse> {
            override fun success(responseBody: UploadResponse?, response: Response?) {
                // Only errorCode 0 with a non-null callback counts as success; any other reply
                // runs nothing and leaves the cache file on disk.
                if (responseBody != null && responseBody.getErrorCode() == 0) {
                    responseBody.getCallback()?.let { url ->
                        Timber.tag("LauncherUsersAndroid").i("success: %s", url)
                        ImageUtils.deleteFile(context, localFile)
                        webView?.executeJavascript(url)
                        System.gc()
                        System.runFinalization()
                    }
                }
            }

            override fun failure(error: RetrofitError?) {
                if (callbackUrl != null) webView?.executeJavascript(callbackUrl)
                Toast.makeText(context, context.getString(R.string.toast_error_uploader), Toast.LENGTH_LONG).show()
                Timber.tag("LauncherUsersAndroid").e(error, "appUploader failure")
            }
        })
    }

    /**
     * Returns the text between the first pair of single quotes in fallbackUrl. For example,
     * "setPhoto('abc')" yields abc. A null or empty fallbackUrl, or one with no quoted part,
     * yields an empty string.
     */
    private fun extractQuotedValue(): String {
        return if (fallbackUrl.isNullOrEmpty()) {
            ""
        } else {
            val parts = StringUtils.substringsBetween(fallbackUrl, "'", "'")
            if (parts.isNullOrEmpty()) {
                ""
            } else {
                parts[0]
            }
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {

    }

    private fun saveBitmapToFile(bitmap: Bitmap): File {
        val imageFile = ImageUtils.getFileFromUri(uri, context)
        // When no File can be made from the URI, this falls back to the path resolved from it;
        // saveBitmap receives this source path along with the bitmap.
        val imagePath = imageFile?.path ?: uri.getPath(context)
        val cacheFolder = ImageUtils.getCacheFolder(context)
        // The millisecond timestamp gives each upload its own file name, so a new upload does not
        // overwrite an earlier cache file.
        val cacheFileName = "avatar-${System.currentTimeMillis()}.jpg"
        val cacheFile = File(cacheFolder, cacheFileName)
        ImageUtils.saveBitmap(bitmap, imagePath, cacheFile, 90, false)
        return cacheFile
    }

}
