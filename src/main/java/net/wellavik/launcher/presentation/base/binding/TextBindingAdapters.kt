package net.wellavik.launcher.presentation.base.binding

import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import net.wellavik.libraries.android.extensions.visibleOrGone

/** The text setters of bound text views; an empty value hides its view. */
object TextBindingAdapters {

    /** The value, or else the alternative, in the given color. */
    @JvmStatic
    fun setTextAndColor(view: TextView, value: String?, alternative: String?, @ColorRes color: Int) {
        val text = value?.takeIf { it.isNotEmpty() } ?: alternative
        view.text = text
        view.setTextColor(ContextCompat.getColor(view.context, color))
        view.visibleOrGone(!text.isNullOrEmpty())
    }

    @JvmStatic
    fun setDescription(view: TextView, description: String?) {
        view.text = description
        view.visibleOrGone(!description.isNullOrEmpty())
    }

    @JvmStatic
    fun setLocationValue(view: TextView, location: String?) {
        view.text = location
        view.visibleOrGone(!location.isNullOrEmpty())
    }

    /** The name, shown while visible and there is a subtitle to go with it. */
    @JvmStatic
    fun bindServiceName(view: TextView, name: String?, visible: Boolean?, subtitle: String?) {
        view.text = name
        view.visibleOrGone(visible == true && !subtitle.isNullOrEmpty())
    }
}
