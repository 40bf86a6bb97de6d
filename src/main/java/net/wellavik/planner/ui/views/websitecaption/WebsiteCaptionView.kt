/*
 * Inflates its binding into itself as a vertical column and offers setters that write the title
 * and body texts. viewBinding is public, so callers can also reach both text views directly.
 */
package net.wellavik.planner.ui.views.websitecaption

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import net.wellavik.planner.ui.databinding.ViewWebsiteCaptionBinding

/**
 * The couple's wedding website as a card shows it: a title over its address.
 */
class WebsiteCaptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val viewBinding = ViewWebsiteCaptionBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        orientation = VERTICAL
    }

    fun setTitle(title: String?) {
        viewBinding.tvTitle.text = title
    }

    fun setBody(body: String?) {
        viewBinding.tvBody.text = body
    }
}
