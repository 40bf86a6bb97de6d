package net.wellavik.libraries.android.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

// Resource look-ups under the names callers use. Colours give 0 (transparent) and drawables give
// null when the resource cannot be read, as color() and drawable() do.

fun Context.getColorSafe(@ColorRes color: Int): Int = color(color)

fun Context.safeColor(@ColorRes color: Int): Int = color(color)

fun Context.getColorCompat(@ColorRes color: Int): Int = color(color)

fun Context.getDrawableSafe(@DrawableRes id: Int): Drawable? = drawable(id)

fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = drawable(id)

/**
 * The drawable of the app named [name] (see sanitizeImageName), or null when there is none.
 */
fun Context.getDrawableByName(name: String?): Drawable? = getDrawable(name)

/**
 * The id of the app's drawable named [name], or 0 when there is none.
 */
fun Context.getDrawableResourceId(name: String?): Int = getResourceIdFromDrawable(name)

/**
 * The id of the app's mipmap named [name], or 0 when there is none.
 */
fun Context.getMipmapResourceId(name: String?): Int = getResourceIdFromMipmap(name)

fun Context.getStatusBarHeight(): Int = statusBarHeight()
