/*
 * Holds the settings of one photo upload between opening the picker and handling its result, then
 * loads the chosen image with Glide and hands it to an AvatarUploadTarget. The setters must run
 * before onActivityResult, because the target captures the uploader type, fallback URL and
 * callback URL when it is created. pendingTarget keeps that target so uploadImage can start the
 * load.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import net.wellavik.framework.network.WebService
import net.wellavik.libraries.android.extensions.isActivityAlive
import net.wellavik.planner.ui.views.webview.NestedScrollWebView

internal class PhotoUploadStateImpl(private val context: Context) : PhotoUploadState {
    private var imageUri: Uri? = null
    private var uploaderType: String? = null
    private var fallbackUrl: String? = null
    private var callbackUrl: String? = null

    private var pendingTarget: Target<Bitmap>? = null

    override fun setCallbackUrl(callbackUrl: String?) {
        this.callbackUrl = callbackUrl
    }

    override fun getFallbackUrl(): String? = fallbackUrl

    override fun setUploaderType(uploaderType: String?) {
        this.uploaderType = uploaderType
    }

    override fun setFallbackUrl(fallbackUrl: String?) {
        this.fallbackUrl = fallbackUrl
    }

    override fun getUploaderType(): String? = uploaderType

    override fun onActivityResult(activity: Activity, webService: WebService?, view: NestedScrollWebView?, requestCode: Int, data: Intent?) {
        if (requestCode == Activity.RESULT_OK) {
            // A result without data keeps the previously stored URI, so an older image can be
            // uploaded again.
            data?.data?.let { setImageUri(it) }
            if (isActivityAlive(activity)) {
                getImageUri()?.let { imageUri ->
                    pendingTarget = AvatarUploadTarget(context, webService, getUploaderType().toString(), view, getFallbackUrl(), getCallbackUrl(), imageUri)
                    uploadImage(activity)
                }
            }
        }
    }

    override fun setImageUri(imageUri: Uri?) {
        this.imageUri = imageUri
    }

    override fun getImageUri(): Uri? = imageUri

    override fun getCallbackUrl(): String? = callbackUrl


    fun uploadImage(context: Context) {
        if (imageUri != null && isActivityAlive(context)) {
            pendingTarget?.let {
                Glide.with(context)
                        .asBitmap()
                        .load(getImageUri())
                        .override(1024)
                        .into(it)
            }
        }
    }
}
