package net.wellavik.libraries.android.extensions

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import android.provider.MediaStore.Images
import android.provider.MediaStore.MediaColumns.DISPLAY_NAME
import android.provider.MediaStore.MediaColumns.MIME_TYPE
import android.provider.MediaStore.MediaColumns.SIZE
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream

/**
 * Copies any file to the Downloads collection of [MediaStore].
 */
fun File.copyFileToDownloadsFolder(contentResolver: ContentResolver): Uri? {
    val fileUri = Uri.fromFile(this)
    val displayName = name
    // The file Uri is built only to derive the MIME type.
    val type = fileUri.mimeType(contentResolver)
    val values = ContentValues()
    values.put(DISPLAY_NAME, displayName)
    values.put(MIME_TYPE, type)
    values.put(SIZE, length())
    // MediaStore.Downloads requires API 29. A null insert result means no entry was created;
    // nothing is copied and null is returned.
    val collectionUri = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
    collectionUri?.let {
        // If openOutputStream yields null, every write is skipped and an empty entry's Uri is
        // still returned.
        contentResolver.openOutputStream(it).use { out ->
            val buf = ByteArray(1024)
            var len: Int
            BufferedInputStream(FileInputStream(absoluteFile)).use { inputStreamReader ->
            // Copies in 1 KiB chunks until read returns -1, writing only the len bytes actually
            // read.
            while (inputStreamReader.read(buf, 0, buf.size).also { len = it } != -1) out?.write(buf, 0, len)
            out?.flush()
            inputStreamReader.close()
            }
        }
    }
    return collectionUri
}

/**
 * @return get Image ID based on file and return [Uri]
 */
fun File.getImageContentUri(contentResolver: ContentResolver): Uri? {
    val path = absolutePath
    // Looks up the image row whose DATA column equals this file's absolute path.
    return contentResolver.query(
            Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID),
            MediaStore.Images.Media.DATA + "=? ",
            arrayOf(path), null
    ).run contentResolver@{
        val cursor: Cursor? = this
        // A null cursor or no matching row falls through to the insert branch.
        if ((cursor != null) && this.moveToFirst()) {
            // Only the first matching row's id is used.
            val id = this.getInt(this.getColumnIndex(MediaStore.MediaColumns._ID))
            this.close()
            Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, "" + id)
        } else {
            cursor?.close()
            // For an existing file, inserts a row holding only its path and returns the new Uri. A
            // missing file gives null.
            if (exists()) {
                val values = ContentValues()
                values.put(Images.Media.DATA, path)
                contentResolver.insert(Images.Media.EXTERNAL_CONTENT_URI, values)
            } else null
        }
    }
}

/**
 * Check if this [File] is delivered via another cache directory
 * @param cacheSubDir There is in this app a sub cache directory to easily manage some files
 * @return True if is is really from there, false if not or a simple cache file
 */
fun File.isFileFromSubCacheDir(context: Context, cacheSubDir: String): Boolean {
    // Checks ancestors only, never the file itself, by exact string match. With sub "img",
    // cache/img/a/b.jpg gives true, but cache/img itself gives false.
    var file = this
    while (file.parentFile != null) {
        file = file.parentFile
        val absolutePath = file.absolutePath
        if (absolutePath == context.cacheDir.absolutePath + "/$cacheSubDir") return true
    }
    return false
}
