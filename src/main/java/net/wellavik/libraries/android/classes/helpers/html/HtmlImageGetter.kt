package net.wellavik.libraries.android.classes.helpers.html

import android.graphics.drawable.Drawable
import android.graphics.drawable.LevelListDrawable
import android.text.Html
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Loads the images of HTML text shown in [textView] with Glide. Each image starts as an empty
 * drawable; once loaded it is drawn at its own size, narrowed to the view's width, and the text is
 * set again so the view makes room for it.
 */
class HtmlImageGetter(private val textView: TextView) : Html.ImageGetter {

    override fun getDrawable(source: String?): Drawable {
        val holder = LevelListDrawable()
        Glide.with(textView).load(source).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                val maxWidth = textView.width - textView.paddingLeft - textView.paddingRight
                val width = if (maxWidth in 1 until resource.intrinsicWidth) maxWidth else resource.intrinsicWidth
                val height = if (resource.intrinsicWidth > 0) {
                    resource.intrinsicHeight * width / resource.intrinsicWidth
                } else {
                    resource.intrinsicHeight
                }
                holder.addLevel(1, 1, resource)
                holder.setBounds(0, 0, width, height)
                holder.level = 1
                textView.text = textView.text
            }

            override fun onLoadCleared(placeholder: Drawable?) = Unit
        })
        return holder
    }
}
