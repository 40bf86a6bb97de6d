/*
 * Declares mutable state for one photo upload: image URI, uploader type, and fallback and callback
 * URLs. These are set before onActivityResult starts the upload of the picked image.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import net.wellavik.framework.network.WebService
import net.wellavik.planner.ui.views.webview.NestedScrollWebView

interface PhotoUploadState {
    fun setCallbackUrl(callbackUrl: String?)
    fun getFallbackUrl(): String?
    fun setUploaderType(uploaderType: String?)
    fun setFallbackUrl(fallbackUrl: String?)
    fun getUploaderType(): String?
    fun onActivityResult(activity: Activity, webService: WebService?, view: NestedScrollWebView?, requestCode: Int, data: Intent?)
    fun setImageUri(imageUri: Uri?)
    fun getImageUri(): Uri?
    fun getCallbackUrl(): String?
}
