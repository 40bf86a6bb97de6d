package net.wellavik.libraries.android.extensions

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.io.File
import java.net.URL

// Other helpers under the names callers use, each the same as the helper it calls.

fun RecyclerView.addItemSpacing(space: Int) = addSpaceBetweenItems(space)

fun Context.attachKeyboardDismiss(view: View) = hideKeyboardWhenTapOutside(view)

fun String.downloadToFile(context: Context?, callback: (file: File?) -> Unit) = download(context, callback)

fun String.queryParameterValues(parameterName: String): Set<String> = queryParametersSet(parameterName)

fun URL.matchesUri(uri: Uri, matchQuery: Boolean): Boolean = matches(uri, matchQuery)

fun Uri.toFile(context: Context): File? = toCacheFile(context)

/**
 * Cancels any image Glide is loading into this view and leaves it empty.
 */
fun ImageView.reset() {
    Glide.with(this).clear(this)
    setImageDrawable(null)
}
