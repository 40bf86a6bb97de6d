/*
 * A frame layout that inflates its own vendor card and exposes each field as a property whose
 * setter pushes the value into the matching child view. The properties do not depend on each
 * other, so they can be assigned in any order. Where a setter checks for null or empty, clearing
 * the value hides the matching row.
 */
package net.wellavik.planner.ui.views.recommendedvendor

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.ui.databinding.ViewRecommendedVendorBinding

class RecommendedVendorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val viewBinding = ViewRecommendedVendorBinding.inflate(LayoutInflater.from(context), this, true)

    var imageUrl: String? = null
        set(value) {
            field = value
            // A null URL skips the load, so the image already shown stays in place.
            value?.let { viewBinding.ivItem.loadUrl(it) }
        }

    var rating: Float? = null
        set(value) {
            field = value
            viewBinding.vgRating.visibleOrGone(value != null)
            // The value is scaled by the bar's star count. For example, 0.8 on a five-star bar
            // shows 4 stars. Null resets the bar to 0 and hides the rating group.
            viewBinding.rbRating.rating = (value ?: 0f) * viewBinding.rbRating.numStars
        }

    var title: String?
        get() = viewBinding.tvTitle.text.toString()
        set(value) {
            viewBinding.tvTitle.text = value
        }

    var location: String?
        get() = viewBinding.tvLocation.text.toString()
        set(value) {
            viewBinding.tvLocation.visibleOrGone(!value.isNullOrEmpty())
            viewBinding.tvLocation.text = value
        }

    var match: String?
        get() = viewBinding.tvMatch.text.toString()
        set(value) {
            viewBinding.tvMatch.visibleOrGone(!value.isNullOrEmpty())
            viewBinding.tvMatch.text = value
        }

    var counter: Int? = null
        set(value) {
            field = value
            // Null clears the text, but the counter view stays visible.
            viewBinding.tvCounter.text = value?.toString()
        }

    var favourite: Boolean = false
        set(value) {
            field = value
            viewBinding.ivFavourite.visibleOrGone(value)
        }
}
