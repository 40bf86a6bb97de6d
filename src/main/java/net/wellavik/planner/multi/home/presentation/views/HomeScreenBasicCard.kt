package net.wellavik.planner.multi.home.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.planner.multi.home.HomeAttributes
import net.wellavik.planner.multi.home.databinding.LinkImageTextBinding

class HomeScreenBasicCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = HomeAttributes.defaultCardStyle,
) : MaterialCardView(context, attrs, defStyle) {

    /**
     * Inflated into this card on first property access. Until then the card has no children.
     */
    private val viewBinding: LinkImageTextBinding by lazy { LinkImageTextBinding.inflate(LayoutInflater.from(context), this) }
    var buttonText: String?
        get() = viewBinding.button.text.toString()
        set(value) {
            viewBinding.button.setText(value)
        }
    /**
     * Kept in the backing field because the image view cannot report the URL it loaded. A null
     * value is still passed to loadUrl.
     */
    var imageUrl: String? = null
        set(value) {
            viewBinding.image.loadUrl(value)
            field = value
        }
    var text: String?
        get() = viewBinding.text.text.toString()
        set(value) {
            viewBinding.text.setText(value)
        }
}
