/*
 * String helpers for background file download through Glide, HTML conversion, word capitalization,
 * MIME lookup, image-name cleanup and query parsing.
 */
package net.wellavik.libraries.android.extensions

import android.content.Context
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.webkit.MimeTypeMap
import com.bumptech.glide.Glide
import java.io.File

fun String.download(context: Context?, callback: (file: File?) -> Unit) {
    // A new thread is needed because submit().get() blocks until the download ends. The callback
    // runs on that thread, not on the main thread.
    Thread(
        object : Runnable {
            override fun run() {
                try {
                    // A null context, or one that fails isActivityAlive, gives a null file without
                    // starting a download.
                    val file = context
                        .takeIf { isActivityAlive(it) }
                        ?.let { Glide.with(it) }
                        ?.downloadOnly()
                        ?.load(this@download)
                        ?.submit()
                        ?.get()

                    callback(file)
                } catch (t: Throwable) {
                    t.printStackTrace()
                    callback(null)
                }
            }
        }
    ).start()
}

fun String.htmlToText(): String {
    // On newer API levels, legacy mode is passed explicitly to match the older single-argument
    // call.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(
            this,
            Html.FROM_HTML_MODE_LEGACY
        ).toString()
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this).toString()
    }
}

fun String.capitalizeWords() = this
    .takeIf { it.isNotEmpty() }
    ?.toCharArray()
    ?.let {
        var capitalize = true
        val builder = StringBuilder()
        for (c in it) {
            var current = c
            // The flag waits for the first letter after whitespace, so "  ab 2cd" becomes "  Ab
            // 2Cd".
            if (capitalize && Character.isLetter(current)) {
                current = Character.toUpperCase(current)
                capitalize = false
            } else {
                if (Character.isWhitespace(current)) {
                    capitalize = true
                }
            }
            builder.append(current)
        }
        builder.toString()
    } ?: this

fun getMimeType(url: String?): String? {
    val extension = MimeTypeMap.getFileExtensionFromUrl(url)
    val singleton: MimeTypeMap = MimeTypeMap.getSingleton()
    return singleton.getMimeTypeFromExtension(extension)
}

fun sanitizeImageName(name: String?): String {
    return try {
        // Extensions are removed wherever they appear, not only at the end; "my-icon.png" becomes
        // "my_icon".
        name?.replace(".png", "")?.replace(".jpg", "")?.replace(".jpeg", "")?.replace("-", "_")
            ?: ""
    } catch (error: Throwable) {
        error.printStackTrace()
        ""
    }
}

fun String.queryParameters(parameterName: String): List<String> = try {
    // A parse failure yields an empty list instead of throwing.
    Uri.parse(this).getQueryParameters(parameterName)
} catch (t: Throwable) {
    emptyList()
}

fun String.queryParametersSet(parameterName: String): Set<String> =
    queryParameters(parameterName).toSet()

fun String.toHtml(): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
    }
}
