/*
 * Extensions that put images into an ImageView. A drawable resource is looked up by name, or a URL
 * is loaded through Glide into the view or into callbacks. Both Glide paths do nothing when the
 * URL is null or the context's activity fails the isActivityAlive check, so the view keeps
 * whatever it showed before.
 */
package net.wellavik.libraries.android.extensions

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

private const val URL_QUERY_AND = "&"

private const val CHAR_AND = "and"

fun ImageView.loadDrawable(url: String?) {
    this.apply {
        // Each "&" is replaced by "and" before the name lookup, so "a&b" is searched as "aandb".
        val id = context.getResourceIdFromDrawable(url?.replace(URL_QUERY_AND, CHAR_AND))
        // A zero id is treated as no match, and the image is cleared rather than left stale.
        if (id != 0) {
            setImageResource(id)
        } else {
            setImageDrawable(null)
        }
    }
}

fun ImageView.loadUrl(
    url: String?,
    crossFade: Boolean = false,
    onSuccess: ((Drawable) -> Unit)? = null,
    onError: ((Exception?) -> Unit)? = null
) {
    this.apply {
        url?.let {
            if (isActivityAlive(context)) {
                // The request is scoped to this view, so Glide ties the load to the view's
                // lifecycle.
                Glide.with(this).load(url).apply {
                    if (crossFade) {
                        transition(DrawableTransitionOptions.withCrossFade())
                    }
                }.listener(
                    object : RequestListener<Drawable> {
                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            onSuccess?.invoke(resource)
                            // Returning false lets Glide still set the drawable on the view after
                            // the callback runs.
                            return false
                        }

                        override fun onLoadFailed(
                            exception: GlideException?,
                            model: Any,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            onError?.invoke(exception)
                            // Returning true tells Glide the failure is handled, so it does not
                            // apply its own error handling to the target.
                            return true
                        }
                    }
                ).into(this@loadUrl)
            }
        }
    }
}

fun ImageView.loadUrlWithTarget(
    url: String?,
    onLoadStarted: (() -> Unit)? = null,
    onResourceReady: ((Bitmap) -> Unit)? = null,
    onLoadCleared: (() -> Unit)? = null,
    onLoadFailed: (() -> Unit)? = null
) {
    url?.let {
        if (isActivityAlive(context)) {
            // The bitmap goes only to the callbacks and never into this ImageView; the view just
            // scopes the request.
            Glide.with(this)
                .asBitmap()
                .load(url)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                        onLoadStarted?.invoke()
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        onResourceReady?.invoke(resource)
                    }

                    // After this call Glide may reuse the bitmap, so callers must stop using the
                    // one they were given.
                    override fun onLoadCleared(placeholder: Drawable?) {
                        onLoadCleared?.invoke()
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        onLoadFailed?.invoke()
                    }
                })
        }
    }
}
