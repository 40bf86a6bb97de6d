package net.wellavik.launcher.utils

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/** A download the page shares (shareInstagram): once saved, it is handed on to another app. */
class FileDownloadRequest : DownloadHelper.DownloadRequest {

    fun execute(activity: Activity, originalFile: File?) {
        val file = originalFile ?: return
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        val send = Intent(Intent.ACTION_SEND)
            .setType(activity.contentResolver.getType(uri))
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        activity.startActivity(Intent.createChooser(send, null))
    }
}
