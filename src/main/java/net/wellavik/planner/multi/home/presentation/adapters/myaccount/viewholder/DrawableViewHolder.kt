/*
 * Binds a row of an image and a title; the image's visibility follows whether a drawable was
 * passed.
 */
package net.wellavik.planner.multi.home.presentation.adapters.myaccount.viewholder

import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.multi.home.databinding.ImageTextRowBinding

class DrawableViewHolder(val viewBinding: ImageTextRowBinding) : RecyclerView.ViewHolder(viewBinding.root) {

    fun bindIcon(drawable: Drawable?) {
        viewBinding.image.apply {
            // Visibility comes from the same null check that feeds setImageDrawable, so a null
            // drawable both clears and hides the image.
            visibleOrGone(drawable != null)
            setImageDrawable(drawable)
        }
    }

    fun bindText(value: String) {
        viewBinding.title.apply {
            text = value
        }
    }
}
