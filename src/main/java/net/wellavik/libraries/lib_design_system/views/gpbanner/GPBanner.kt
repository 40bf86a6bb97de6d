/*
 * Builds its layout in code as one horizontal row: the icon, a vertical column holding the title
 * over the description, then the close button. bind fills every part at once and can be called
 * again to rebind the same view.
 */
package net.wellavik.libraries.lib_design_system.views.gpbanner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.lib_design_system.classes.ImageSource
import net.wellavik.libraries.lib_design_system.views.gpbanner.model.BannerBackground

/**
 * A banner: an icon, a title and a description on a coloured background, with a close button. A
 * tap on it calls onClick; the close button calls onClose.
 */
class GPBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val icon = ImageView(context)
    private val title = TextView(context)
    private val description = TextView(context)
    private val close = ImageView(context).apply {
        setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        contentDescription = context.getString(android.R.string.cancel)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val texts = LinearLayout(context).apply {
            orientation = VERTICAL
            addView(title)
            addView(description)
        }
        // Plain LayoutParams sizes are raw pixels, so both images are 96 by 96 pixels whatever the
        // screen density.
        addView(icon, LayoutParams(96, 96))
        // Width 0 with weight 1 gives the text column all the width left between the two
        // fixed-size images.
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(close, LayoutParams(96, 96))
    }

    fun bind(
        title: String?,
        description: String?,
        iconSource: ImageSource,
        backgroundColor: BannerBackground,
        onClose: () -> Unit,
        onClick: () -> Unit
    ) {
        this.title.text = title
        this.description.text = description
        // Both branches set the same icon view; a source matching neither branch leaves the
        // previous image in place.
        when (iconSource) {
            is ImageSource.UrlSource -> icon.loadUrl(iconSource.url)
            is ImageSource.DrawableSource -> icon.setImageDrawable(iconSource.drawable)
        }
        setBackgroundColor(backgroundColor.color)
        // Setting a listener replaces the earlier one, so rebinding drops old callbacks. The
        // clickable close button takes its own taps, so they never reach onClick.
        close.setOnClickListener { onClose() }
        setOnClickListener { onClick() }
    }
}
