/*
 * A material card with a label, an icon in the second image and a first image that runs the close
 * callback when clicked. XML attributes can preset the label and icon. Each property reads or
 * writes the views of one lazily inflated binding, so the layout is inflated on first property
 * access.
 */
package net.wellavik.planner.multi.home.presentation.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import net.wellavik.planner.multi.home.HomeAttributes
import net.wellavik.planner.multi.home.HomeStyleable
import net.wellavik.planner.multi.home.databinding.DualImageBinding

class HomeScreenBasicBanner @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = HomeAttributes.defaultCardStyle,
) : MaterialCardView(context, attrs, defStyle) {

    private val viewBinding: DualImageBinding by lazy { DualImageBinding.inflate(LayoutInflater.from(context), this) }
    var onCloseClick: (() -> Unit)? = null
        set(value) {
            // The listener captures the new value, so setting null leaves a listener that does
            // nothing instead of removing it.
            viewBinding.firstImage.setOnClickListener { value?.invoke() }
            field = value
        }
    var icon: Drawable?
        get() = viewBinding.secondImage.drawable
        set(value) {
            viewBinding.secondImage.setImageDrawable(value)
        }
    var text: String?
        get() = viewBinding.label.text.toString()
        set(value) {
            viewBinding.label.setText(value)
        }

    init {
        // Without attributes nothing is read here, and the binding stays uninflated until a
        // property is first used.
        attrs?.let {
            context.obtainStyledAttributes(attrs, HomeStyleable.BasicBanner, defStyle, 0).also { array ->
                text = array.getString(HomeStyleable.BasicBannerText)
                icon = array.getDrawable(HomeStyleable.BasicBannerIcon)
                array.recycle()
            }
        }
    }
}
