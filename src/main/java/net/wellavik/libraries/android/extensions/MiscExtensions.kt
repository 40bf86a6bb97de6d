package net.wellavik.libraries.android.extensions

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Cancels any image Glide is loading into this view and leaves it empty.
 */
fun ImageView.reset() {
    Glide.with(this).clear(this)
    setImageDrawable(null)
}
