package net.wellavik.launcher.utils

import android.app.Activity
import java.io.File
import net.wellavik.libraries.android.classes.openFile

/** A download that is opened, in an app that views its type, once it is saved. */
class FileDownloadRequest : DownloadHelper.DownloadRequest {

    fun execute(activity: Activity, originalFile: File?) {
        originalFile?.let { activity.openFile(it) }
    }
}
