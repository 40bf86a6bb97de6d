/*
 * Shows a clickable banner with an image loaded from imageUrl, a title and a button label. A tap
 * anywhere on the view passes buttonUrl to the bannerClicked callback. The init listener reads
 * both values at tap time, so they can be assigned in any order.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.planner.multi.checklist.ChecklistIds
import net.wellavik.planner.multi.checklist.ChecklistLayouts

class BannerWebsiteView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    init {
        inflate(context, ChecklistLayouts.view_banner_website, this)
        this.setOnClickListener {
            // Nothing happens when either buttonUrl or the callback is null.
            buttonUrl?.let { bannerClickListener?.invoke(it) }
        }
    }

    var imageUrl: String? = null
        set(value) {
            field = value
            // Every assignment passes the new value to loadUrl again.
            findViewById<ImageView>(ChecklistIds.iv_banner_image)?.loadUrl(value)
        }

    var title: String?
        get() = findViewById<TextView>(ChecklistIds.tv_title)?.text.toString()
        set(value) {
            findViewById<TextView>(ChecklistIds.tv_title)?.text = value
        }

    var buttonText: String?
        get() = findViewById<TextView>(ChecklistIds.tv_website_button)?.text.toString()
        set(value) {
            findViewById<TextView>(ChecklistIds.tv_website_button)?.text = value
        }

    var buttonUrl: String? = null

    /**
     * This is the backing field the init listener reads; bannerClicked only exposes it.
     */
    private var bannerClickListener: ((String) -> Unit)? = null

    var bannerClicked: ((String) -> Unit)?
        get() = bannerClickListener
        set(value) {
            bannerClickListener = value
        }
}
