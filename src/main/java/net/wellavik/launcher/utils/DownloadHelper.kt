package net.wellavik.launcher.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import androidx.core.content.ContextCompat
import io.reactivex.Single
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Saves the file behind a URL into the public Downloads folder for the main screen. Without the
 * storage permission a download ends in StoragePermissionException and its URL stays pending, so
 * downloadPending() can run it once the permission is granted. Downloads run only between resume()
 * and pause(): pause() cancels a running one and keeps its URL pending.
 */
class DownloadHelper(private val activity: Activity?) {

    /**
     * What the screen does with a saved file (show a notification, open it, ...).
     */
    interface DownloadRequest

    class StoragePermissionException : Exception("Storage permission is not granted")

    private val client = OkHttpClient()
    private var pendingUrl: String? = null
    @Volatile
    private var runningCall: Call? = null
    @Volatile
    private var paused = false

    fun download(url: String?): Single<File> {
        pendingUrl = url
        return downloadPending()
    }

    fun downloadPending(): Single<File> = Single.fromCallable {
        val url = pendingUrl ?: throw IOException("No download is pending")
        if (paused) throw InterruptedIOException("Downloads are paused")
        val context = activity ?: throw IOException("No screen to download for")
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED
        ) throw StoragePermissionException()
        val call = client.newCall(Request.Builder().url(url).build())
        runningCall = call
        if (paused) call.cancel()
        call.execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            folder.mkdirs()
            val name = Uri.parse(url).lastPathSegment?.let { File(it).name }
                ?.takeIf { it.isNotBlank() && it != "." && it != ".." }
                ?: "download-${System.currentTimeMillis()}"
            val file = File(folder, name)
            file.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
            pendingUrl = null
            file
        }
    }

    fun pause() {
        paused = true
        runningCall?.cancel()
        runningCall = null
    }

    fun resume() {
        paused = false
    }
}
