/*
 * Turns an image file name into a resource id in the app's package, for example "hero-banner.jpg"
 * becomes "hero_banner". A name with no match, or any failure, gives 0.
 */
package net.wellavik.libraries.lib_design_system.extension

import android.content.Context
import kotlin.text.replace

fun String.getResourceFromDrawable(context: Context) = getResourceId(this, context, "drawable")

fun getResourceId(name: String, context: Context, type: String) = try {
    val mName = name.replace(".png|.jpg|.jpeg".toRegex(), "").replace("-", "_")
    context.resources.getIdentifier(mName, type, context.packageName)
} catch (e: Throwable) {
    e.printStackTrace()
    0
}
