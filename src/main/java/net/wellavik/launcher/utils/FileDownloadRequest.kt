package net.wellavik.launcher.utils

import android.app.Activity
import java.io.File
import net.wellavik.libraries.android.classes.shareFile

/** A download the page shares (shareInstagram): once saved, it is handed on to another app. */
class FileDownloadRequest : DownloadHelper.DownloadRequest {

    fun execute(activity: Activity, originalFile: File?) {
        originalFile?.let { activity.shareFile(it) }
    }
}
