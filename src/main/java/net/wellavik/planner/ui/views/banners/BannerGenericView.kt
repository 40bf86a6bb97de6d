/*
 * Shows a banner inside an inflated card, with a title, an optional description, two images loaded
 * from URLs and a button label. Tapping anywhere on the banner passes buttonUrl to the
 * bannerClicked callback. Background color calls are redirected from this frame to the inner card.
 */
package net.wellavik.planner.ui.views.banners

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.ui.databinding.ViewBannerGenericBinding

class BannerGenericView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val viewBinding: ViewBannerGenericBinding =
        ViewBannerGenericBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        this.setOnClickListener {
            // Nothing happens when buttonUrl is null, but an empty string is still passed on.
            buttonUrl?.let { bannerClicked?.invoke(it) }
        }
    }

    /**
     * Colors the inner card, not this frame, and getBackground below returns that card's
     * background to match.
     */
    override fun setBackgroundColor(@ColorInt color: Int) {
        viewBinding.mcvBannerGeneric.setBackgroundColor(color)
    }

    override fun getBackground(): Drawable {
        return viewBinding.mcvBannerGeneric.background
    }

    var title: String?
        get() = viewBinding.tvTitle.text?.toString()
        set(value) {
            viewBinding.tvTitle.text = value
        }

    var description: String?
        get() = viewBinding.tvDescription.text?.toString()
        set(value) {
            // Unlike the title and the button text, the description hides itself when null or
            // empty.
            viewBinding.tvDescription.text = value
            viewBinding.tvDescription.visibleOrGone(!value.isNullOrEmpty())
        }

    var buttonText: String?
        get() = viewBinding.tvBannerGenericSubmit.text?.toString()
        set(value) {
            viewBinding.tvBannerGenericSubmit.text = value
        }

    var imageUrl: String? = null
        set(value) {
            field = value
            viewBinding.ivImage.loadUrl(field)
        }

    var descriptionImageUrl: String? = null
        set(value) {
            field = value
            viewBinding.ivDescriptionImage.loadUrl(field)
        }

    /**
     * Only read when the banner is clicked; setting it loads or shows nothing.
     */
    var buttonUrl: String? = null

    var bannerClicked: ((buttonUrl: String) -> Unit)? = null
}
