/*
 * ImageView helpers that tie visibility to image content: a drawable setter that passes
 * visibleOrGone whether the drawable is non-null, a Glide URL load that calls visible() on success
 * and gone() on failure, and single-color tinting.
 */
package net.wellavik.libraries.lib_design_system.extension

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

fun ImageView.setDrawableOrGone(drawable: Drawable?) {
    setImageDrawable(drawable)
    visibleOrGone(drawable != null)
}

fun ImageView.loadUrl(url: String) {
    // No load is started for a destroyed or finishing activity; the view keeps its current image
    // and visibility.
    if (context.isActivityAlive()) {
        Glide
            .with(context)
            .load(url)
            .centerCrop()
            .listener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any?,
                    target: Target<Drawable>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean
                ): Boolean {
                    this@loadUrl.visible()
                    // Returning false lets Glide still put the result or error drawable into the
                    // view.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>?,
                    isFirstResource: Boolean
                ): Boolean {
                    this@loadUrl.gone()
                    return false
                }
            })
            .into(this)
    }
}

fun ImageView.setTintColor(color: Int) {
    // The same tint applies in every view state.
    ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
}
