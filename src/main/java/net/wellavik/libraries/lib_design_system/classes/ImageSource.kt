/*
 * An image given either as a URL or as a possibly null drawable.
 */
package net.wellavik.libraries.lib_design_system.classes

import android.graphics.drawable.Drawable

sealed class ImageSource {
    class UrlSource(val url: String) : ImageSource()
    class DrawableSource(val drawable: Drawable?) : ImageSource()
}
