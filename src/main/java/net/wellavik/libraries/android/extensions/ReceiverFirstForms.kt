package net.wellavik.libraries.android.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Spanned
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.RecyclerView

// Forms of the extension helpers that take their receiver as the first argument, the way some
// callers call them. Each does exactly what the extension does.

fun getColorSafe(context: Context, @ColorRes color: Int): Int = context.getColorSafe(color)

fun getDrawableResourceId(context: Context, name: String?): Int = context.getDrawableResourceId(name)

fun getMipmapResourceId(context: Context, name: String?): Int = context.getMipmapResourceId(name)

fun getAndroidId(context: Context): String = context.getAndroidId()

fun getAppVersionName(context: Context): String = context.getAppVersionName()

fun setLocale2(context: Context, language: String, country: String) = context.setLocale2(language, country)

fun capitalizeWords(text: String): String = text.capitalizeWords()

fun toHtml(text: String): Spanned = text.toHtml()

fun hideKeyboard(context: Context, fromView: View? = null) = context.hideKeyboard(fromView)

fun showKeyboard(context: Context, editText: EditText) = context.showKeyboard(editText)

fun openUri(context: Context, uri: Uri, mimeType: String? = null) = context.openUri(uri, mimeType)

fun setOnClick(view: View, action: (View) -> Unit) = view.setOnClick(action)

fun addSpaceBetweenItems(recyclerView: RecyclerView, space: Int) = recyclerView.addSpaceBetweenItems(space)

fun hideKeyboardOnScroll(recyclerView: RecyclerView, view: View? = null) = recyclerView.hideKeyboardOnScroll(view)

fun loadUrl(
    imageView: ImageView,
    url: String?,
    crossFade: Boolean = false,
    onSuccess: ((Drawable) -> Unit)? = null,
    onError: ((Exception?) -> Unit)? = null
) = imageView.loadUrl(url, crossFade, onSuccess, onError)
