package net.wellavik.launcher.presentation.core.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide

import net.wellavik.libraries.android.extensions.isActivityAlive
import net.wellavik.libraries.android.extensions.loadUrl

/**
 * Image view that loads images through Glide, swallowing any error thrown while loading.
 * */
@Suppress("unused")
open class WWImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AppCompatImageView(context, attrs, defStyle) {

    /**
     * Glide's proxy to load images into Android's image view. Internally gets notified by Glide when an image is loaded
     * successfully or fails for any reasons. It can be used to notify an observer to where we extended the image view
     * usage.
     * */
    fun loadImageWithCallbacks(
        imagePath: String?,
        onSuccess: ((Drawable) -> Unit)?,
        onError: ((Exception?) -> Unit)?,
    ) {
        // Any Throwable is only printed here and never reaches the caller.
        try {
            loadUrl(imagePath, true, onSuccess, onError)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * Glide's proxy to load images into Android's image view, only while the hosting activity is alive.
     */
    fun loadImage(imagePath: String) {
        try {
            // Loading is skipped when the hosting activity is no longer alive; Glide.with rejects
            // a destroyed activity.
            if (isActivityAlive(context)) {
                Glide.with(this).load(imagePath).centerCrop().into(this)
            }
        } catch (t: Throwable) {
            // Errors are only printed, so a failed load leaves the view unchanged.
            t.printStackTrace()
        }
    }
}
