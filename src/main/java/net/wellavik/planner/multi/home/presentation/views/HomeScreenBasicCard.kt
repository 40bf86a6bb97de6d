/*
 * A material card with a label, a link-styled text and an image loaded from a URL through the
 * loadUrl extension. Its properties write straight into a lazily inflated binding, which is
 * created on the first property access because no init block touches it.
 */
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

    private val viewBinding: LinkImageTextBinding by lazy { LinkImageTextBinding.inflate(LayoutInflater.from(context), this) }
    var buttonText: String?
        get() = viewBinding.link.text.toString()
        set(value) {
            viewBinding.link.setText(value)
        }
    /**
     * The backing field only records the URL last passed in, and the getter returns that value
     * without reading the image view.
     */
    var imageUrl: String? = null
        set(value) {
            viewBinding.icon.loadUrl(value)
            field = value
        }
    var text: String?
        get() = viewBinding.label.text.toString()
        set(value) {
            viewBinding.label.setText(value)
        }
}
