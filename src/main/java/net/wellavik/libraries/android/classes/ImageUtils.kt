package net.wellavik.libraries.android.classes

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.media.ExifInterface
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/**
 * Image file helpers for uploads: where cached images go, and writing a bitmap there as JPEG.
 */
object ImageUtils {

    private const val IMAGES_CACHE_DIR = "images"

    /**
     * The cache subfolder for images prepared for upload, created when missing.
     */
    fun getCacheFolder(context: Context): File =
        File(context.cacheDir, IMAGES_CACHE_DIR).apply { mkdirs() }

    /**
     * The file a "file" Uri points to; null for any other scheme, such as content Uris.
     */
    fun getFileFromUri(uri: Uri, context: Context): File? =
        uri.takeIf { it.scheme == ContentResolver.SCHEME_FILE }?.path?.let { File(it) }

    /**
     * Deletes [file] when it lies in the image cache folder; files elsewhere are left alone.
     */
    fun deleteFile(context: Context, file: File?): Boolean {
        val cacheFolder = getCacheFolder(context).canonicalFile
        return file != null && file.canonicalFile.parentFile == cacheFolder && file.delete()
    }

    /**
     * Writes [bitmap] to [destination] as JPEG at [quality] (0-100). The orientation recorded in
     * the EXIF data of [sourcePath], when there is one, is copied to the new file. With [recycle]
     * the bitmap is recycled afterwards.
     */
    fun saveBitmap(bitmap: Bitmap, sourcePath: String?, destination: File, quality: Int, recycle: Boolean) {
        FileOutputStream(destination).use { out ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
            out.flush()
        }
        sourcePath?.let { path ->
            val orientation = runCatching {
                ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION)
            }.getOrNull()
            if (orientation != null) {
                ExifInterface(destination.absolutePath).apply {
                    setAttribute(ExifInterface.TAG_ORIENTATION, orientation)
                    saveAttributes()
                }
            }
        }
        if (recycle) bitmap.recycle()
    }
}
