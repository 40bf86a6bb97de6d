/*
 * Extension functions on android.net.Uri that compare URIs, turn content, document and file URIs
 * into filesystem paths or cache copies, open links in Custom Tabs, look up MIME types, download
 * web URIs and serve bundled font resources to a WebView. getPath picks a strategy from the
 * document authority or the scheme: MediaStore and Downloads entries are resolved by reading the
 * _data column through getDataColumn. When no path is found, the content is copied into a cache
 * directory. Before any cache copy whose name comes from a provider's display name is written,
 * isDirectChild confirms that the name cannot place the file outside the target directory.
 */
package net.wellavik.libraries.android.extensions

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.ContentUris
import android.content.Context
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Environment.getExternalStorageDirectory
import android.provider.DocumentsContract.getDocumentId
import android.provider.DocumentsContract.isDocumentUri
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import android.webkit.WebResourceResponse

import androidx.browser.customtabs.CustomTabsIntent

import net.wellavik.libraries.android.classes.generateFileName
import net.wellavik.libraries.android.classes.getDocumentCacheDir
import net.wellavik.libraries.android.classes.getFileNameFromURL

import org.apache.commons.io.FileUtils

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.HashMap
import java.util.Locale

fun Uri.isEqual(uri: Uri, includeQuery: Boolean): Boolean {
    if (includeQuery) {
        val me = this
        return uri.scheme == me.scheme
                && uri.host == me.host
                && pathsEqual(uri.path, me.path)
                && uri.query == me.query
    } else {
        val me = this
        return uri.scheme == me.scheme
                && uri.host == me.host
                && pathsEqual(uri.path, me.path)
    }
}

/**
 * Treats an empty path and the root path "/" as equal.
 */
@Suppress("CyclomaticComplexMethod")
private fun pathsEqual(pathA: String?, pathB: String?): Boolean {
    // Plain == also makes two null paths equal, but "" against null or "/" against null is false.
    return when {
        pathA == "" && pathB == "/" -> {
            true
        }
        pathA == "/" && pathB == "" -> {
            true
        }
        pathA == pathB -> {
            true
        }
        else -> {
            false
        }
    }
}

/**
 * Only a prefix test on the host, so "wwwexample.com" also counts; a null host gives false.
 */
val Uri.hasWwwSubdomain: Boolean
    get() = host?.startsWith("www") == true

// region External storage stuff

/**
 * Get a file path from a Uri. This will get the the path for Storage Access
 * Framework Documents, as well as the _data field for the MediaStore and
 * other file-based ContentProviders.
 *
 */
fun Uri.getPath(context: Context): String? {
    // DocumentProvider
    if (isDocumentUri(context, this)) {
        // ExternalStorageProvider
        if (isExternalStorageDocument) {
            // A document id such as "primary:DCIM/a.jpg" becomes the external storage directory
            // plus "/DCIM/a.jpg"; the id must contain a colon, and a volume other than primary
            // falls through to the final null.
            val docId = getDocumentId(this)
            val split = docId.split(":").toTypedArray()
            val type = split[0]
            val fullPath: String
            if ("primary".equals(type, ignoreCase = true)) {
                fullPath = getExternalStorageDirectory().toString() + "/" + split[1]
                return fullPath
            }
        } else if (isDownloadsDocument) {
            return getDownloadsDocumentPath(this, context)
        } else if (isMediaDocument) {
            // Media ids look like "image:42", which becomes a query on the image collection with
            // _id=42; a type other than image, video or audio leaves contentUri null and ends in
            // the final null.
            val docId = getDocumentId(this)
            val split = docId.split(":").toTypedArray()
            val type = split[0]
            var contentUri: Uri? = null
            when (type) {
                "image" -> {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                }
                "video" -> {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                }
                "audio" -> {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                }
            }
            val selection = "_id=?"
            if (contentUri != null) {
                val selectionArgs = arrayOf(
                        split[1]
                )
                return getDataColumn(contentUri, context.contentResolver, selection, selectionArgs)
            }
        } else {
            // Fallback to copy and get the path
            return copyContentToCacheDir(this, context)
        }
    } else if (scheme.equals(ContentResolver.SCHEME_CONTENT, ignoreCase = true)) {

        // MediaStore (and general)
        return try {
            // A missing _data column makes getColumnIndexOrThrow throw, and that case is handled
            // here by copying the content into the cache, just like a null result.
            getDataColumn(this, context.contentResolver, null, null)
                ?: copyContentToCacheDir(this, context)
        } catch (ex: Exception) {
            ex.printStackTrace()
            copyContentToCacheDir(this, context)
        }
    } else if (scheme.equals("file", ignoreCase = true))
        // File URIs already carry the filesystem path.
        return this.path

    // Reached for other schemes and for document URIs that none of the branches above resolved.
    return null
}

/**
 * Get the value of the data column for this Uri. This is useful for
 * MediaStore Uris, and other file-based ContentProviders.
 */
private fun getDataColumn(contentUri: Uri, contentResolver: ContentResolver, selection: String?, selectionArgs: Array<String>?): String? {
    // Returns the _data value of the first matching row, or null when the query gives no cursor or
    // no rows.
    var path: String? = null
    val projection = arrayOf(
            MediaStore.MediaColumns.DATA
    )
    val cursor = contentResolver.query(contentUri, projection, selection, selectionArgs, null)
    // use closes the cursor even when getColumnIndexOrThrow throws.
    cursor?.use {
        if (cursor.moveToFirst()) {
            val index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
            path = cursor.getString(index)
        }
    }
    return path
}

/**
 * @return Whether the Uri authority is ExternalStorageProvider.
 */
val Uri.isExternalStorageDocument: Boolean
    get() = "com.android.externalstorage.documents" == authority

/**
 * @return Whether the Uri authority is MediaProvider.
 */
val Uri.isMediaDocument: Boolean
    get() = "com.android.providers.media.documents" == authority

/**
 * Get the path of the downloaded file with given uri.
 *
 * @param uri content uri of the downloaded file.
 */
private fun getDownloadsDocumentPath(uri: Uri, context: Context): String? {
    // Download files
    val docId = getDocumentId(uri)
    var path: String? = null

    // If the id starts with raw:, then the path is already specified
    if (docId != null && docId.startsWith("raw:")) {
        // "raw:/storage/emulated/0/Download/a.pdf" yields "/storage/emulated/0/Download/a.pdf" by
        // dropping the four-character prefix.
        path = docId.substring(4)
    } else {
        // Otherwise the id is expected to be numeric
        val contentUriPrefixes = arrayOf("content://downloads/public_downloads", "content://downloads/my_downloads")
        // Each prefix is tried in turn; a non-numeric id makes Long.valueOf throw, which is
        // swallowed so the next prefix, and then the cache copy, still get their chance.
        for (contentUriPrefix in contentUriPrefixes) {
            try {
                val contentUri = ContentUris.withAppendedId(
                        Uri.parse(contentUriPrefix), java.lang.Long.valueOf(docId)
                )
                path = getDataColumn(contentUri, context.contentResolver, null, null)
                if (path != null) return path
            } catch (e: Exception) {
            }
        }
        // The fallback copies the content into the document cache directory under a name produced
        // by generateFileName.
        val fileName = getFileName(uri, context)
        val cacheDir = getDocumentCacheDir(context)
        val file = generateFileName(cacheDir, fileName)
        if (file != null) {
            path = file.absolutePath
            copyStreamToFile(uri, context.contentResolver, path)
            // copyStreamToFile deletes the file when the copy fails with an IOException, so the
            // path is kept only if the file still exists.
            path = if (file.exists()) file.absolutePath else null
        }
    }
    return path
}

/**
 * Copy the content with the given uri to cache file and get the path.
 *
 * @param uri content uri of the destination file.
 */
private fun copyContentToCacheDir(uri: Uri, context: Context): String? {
    // Names the cache copy after the provider's DISPLAY_NAME, so two different sources with the
    // same display name overwrite each other.
    var path: String? = null
    try {
        val cacheDir = getDocumentCacheDir(context)
        val cursor = context.contentResolver.query(uri, arrayOf(
                MediaStore.MediaColumns.DISPLAY_NAME
        ), null, null, null)
        if (cursor != null && cursor.moveToFirst()) {
            val fileName = cursor.use { it.getString(0) }
            val file = File(cacheDir, fileName)
            // A display name such as "../x" or "sub/x" resolves to a file whose parent is not
            // cacheDir, so it is rejected before anything is written.
            if (!isDirectChild(cacheDir, file)) {
                cursor.close()
                throw IOException()
            }
            val inp = context.contentResolver.openInputStream(uri)
            if (inp != null) {
                inp.use { input ->
                    FileOutputStream(file).use { out ->
                        val buf = ByteArray(1024)
                        var len: Int
                        // Copies in 1 KB chunks until read returns -1 at end of stream.
                        while (input.read(buf).also { len = it } != -1) {
                            out.write(buf, 0, len)
                        }
                    }
                }
                // path stays null when the provider returns no input stream.
                path = file.path
            }
        } else {
            cursor?.close()
            // A missing or empty cursor is turned into an exception so that the catch below
            // returns null.
            throw Exception()
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
        return null
    }
    return path
}

/**
 * @return Whether [file] resolves to an entry located directly inside [dir].
 */
private fun isDirectChild(dir: File, file: File): Boolean =
    file.canonicalFile.parentFile == dir.canonicalFile

/**
 * @return filename from uri.
 */
@Suppress("NestedBlockDepth")
private fun getFileName(uri: Uri, context: Context): String? {
    // Tries, in this order, the provider's DISPLAY_NAME, then the last segment of the resolved
    // path, then a name taken from the URI string.
    var result: String? = null

    // A null MIME type means the resolver does not know this URI, so the query is skipped.
    if (context.contentResolver.getType(uri) != null) {
        val cursor = context.contentResolver.query(uri, null, null, null, null)
        if (cursor != null) {
            cursor.use {
                val nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)
                // getColumnIndex returns -1 when the provider has no DISPLAY_NAME column.
                if (nameIndex >= 0 && cursor.moveToFirst()) {
                    result = cursor.getString(nameIndex)
                }
            }
        }
    }

    if (result != null) {
        return result
    }

    // For a path such as "/storage/x/report.pdf" this yields "report.pdf".
    result = uri.getPath(context)?.let { File(it).name }

    if (result != null) {
        return result
    }
    return uri.toString().getFileNameFromURL()
}

/**
 * Copy data from source uri to destination path.
 *
 * @param source the source file's content uri.
 * @param destinationPath the destination file path.
 */
private fun copyStreamToFile(source: Uri, contentResolver: ContentResolver, destinationPath: String?) {
    var inputStream: InputStream? = null
    var outputStream: BufferedOutputStream? = null

    try {
        inputStream = contentResolver.openInputStream(source)
        // The false flag truncates any existing file instead of appending.
        outputStream = BufferedOutputStream(FileOutputStream(destinationPath, false))
        val buf = ByteArray(1024)
        var len = 0
        // When openInputStream returns null the loop never runs, leaving an empty destination
        // file.
        while (inputStream != null && inputStream.read(buf).also { len = it } != -1) {
            outputStream.write(buf, 0, len)
        }
    } catch (e: IOException) {
        e.printStackTrace()
        // Removes the partly written file so callers can detect failure by checking whether it
        // exists.
        destinationPath?.let { File(it).delete() }
    } finally {
        try {
            inputStream?.close()
            outputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
// endregion

val Uri.isDownloadsDocument: Boolean
    get() = authority == "com.android.providers.downloads.documents"

fun Uri.openInCustomTabs(context: Context) {
    // Uses a default builder with no toolbar colour or other options.
    CustomTabsIntent.Builder().build().launchUrl(context, this)
}

fun Uri.mimeType(contentResolver: ContentResolver) = contentResolver.getType(this)
        ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(this.toString()))

/**
 * Returns the file after a successful download, or null on an IOException.
 */
fun Uri.saveWebUriIntoFile(file: File): File? {
    return try {
        val url = URL(this.toString())
        val connection = url.openConnection() as HttpURLConnection
        connection.doInput = true
        connection.connect()
        val input = connection.inputStream
        // Writes the whole response body to the file, overwriting any earlier contents.
        FileUtils.copyInputStreamToFile(input, file)
        file
    } catch (ioException: IOException) {
        ioException.printStackTrace()
        null
    }
}

/**
 * @return cache file if the Uri can be resolved to a [File], `null` otherwise.
 */
@SuppressLint("Recycle")
fun Uri.toCacheFile(context: Context, subDir: String? = null): File? {
    // Copies the content of this Uri into the cache dir (optionally inside subDir) under the given name
    val copyToCacheFile = { fileName: String ->
        val fileNameWithFolder = if (subDir != null) {
            // mkdir creates only one level, so a nested subDir such as "a/b" works only if "a"
            // already exists.
            val cacheSubDir = File(context.cacheDir, subDir)

            if (cacheSubDir.exists() == false) {
                cacheSubDir.mkdir()
            }

            "$subDir/$fileName"
        } else {
            fileName
        }
        val fileWithFolder = File(context.cacheDir, fileNameWithFolder)
        val targetDir = if (subDir != null) File(context.cacheDir, subDir) else context.cacheDir

        if (isDirectChild(targetDir, fileWithFolder)) {
            // The output file is opened even when openInputStream returns null, in which case an
            // empty file is left behind.
            context.contentResolver.openInputStream(this)
                .use { input ->
                    fileWithFolder.outputStream()
                        .use { output ->
                            input?.copyTo(output)
                        }
                }

            fileWithFolder
        } else {
            // A display name that would escape the target directory gives null instead of a file.
            null
        }
    }

    // Queried with a null projection so that all columns, including DISPLAY_NAME, are returned.
    val cursor = context.contentResolver.query(this, null, null, null, null)
    if (cursor != null) {
        return cursor.use {
            if (it.moveToFirst()) {
                val fileName = it.getString(it.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))
                copyToCacheFile(fileName)
            } else {
                // An empty result returns null here without trying getFileName.
                null
            }
        }
    }

    // Reached only when the query returned no cursor at all.
    return getFileName(this, context)?.let(copyToCacheFile)
}

// region font from assets resolver
fun Uri.loadFontFromAssets(context: Context): WebResourceResponse? {
    // A path such as "/fonts/Open-Sans.ttf" becomes the font resource name "opensans".
    val filePath = path ?: return null
    val fontName = File(filePath).nameWithoutExtension.replace(oldValue = "-", newValue = "").lowercase(Locale.getDefault())
    // getIdentifier returns 0 when no such font resource exists, and openRawResource(0) then
    // throws Resources.NotFoundException, which is caught below.
    val fontResourceId: Int = context.resources.getIdentifier(fontName, "font", context.packageName)
    try {
        val inputStream = context.resources.openRawResource(fontResourceId)
        try {
            Log.e("loadFontFromAssets", "Loading from assets: $fontName")
            val responseHeaders = HashMap<String, String>()
            responseHeaders["Access-Control-Allow-Origin"] = "*"
            // 2629000 seconds is about 30.4 days of caching, and the wildcard origin header lets
            // pages from any origin use the font.
            responseHeaders["Cache-Control"] = "max-age=2629000"
            // Only the API 21+ constructor accepts a status code and headers; older versions serve
            // the stream without the CORS and cache headers.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WebResourceResponse(
                    "font/opentype",
                    "UTF-8",
                    200, "OK",
                    responseHeaders, inputStream
                )
            } else {
                WebResourceResponse(
                    "font/opentype",
                    "UTF-8",
                    inputStream
                )
            }
        } catch (e: IOException) {
            Log.e("loadFontFromAssets", "Error loading $inputStream from assets: ${e.message}")
            return null
        }
    } catch (e: Resources.NotFoundException) {
        // The %s is never formatted; the URI itself is appended to the message.
        Log.e("loadFontFromAssets", "Error loading %s from assets: $this")
        return null
    }
}
// endregion
