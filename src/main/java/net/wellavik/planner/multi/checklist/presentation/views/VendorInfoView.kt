/*
 * A compound view that shows a vendor's image, name, location, star rating and review count,
 * writing each property straight into its inflated layout. The binding is inflated on first use
 * and attached to this view, so every setter works through it. When the view is built from XML,
 * the constructor reads two styled attributes: whether the image card has rounded corners and
 * whether the rating block is shown.
 */
package net.wellavik.planner.multi.checklist.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.libraries.android.extensions.dpToPx
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.multi.checklist.VendorInfoStyleables
import net.wellavik.planner.multi.checklist.databinding.VendorInfoBinding

class VendorInfoView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attributeSet,
    defStyleAttr
) {
    /**
     * Inflation waits until the first property access, and attaching to this view makes the layout
     * its children.
     */
    private val lazyBinding = lazy { VendorInfoBinding.inflate(LayoutInflater.from(context), this, true) }
    private val viewBinding get() = lazyBinding.value

    var imageUrl: String? = null
        set(value) {
            field = value
            viewBinding.ivVendorImage.loadUrl(field)
        }
    /**
     * The getter reads the label's current text back rather than a stored value.
     */
    var location: String?
        get() = viewBinding.tvVendorLocation.text.toString()
        set(value) {
            viewBinding.tvVendorLocation.visibleOrGone(value != null)
            viewBinding.tvVendorLocation.text = value
        }
    var name: String?
        get() = viewBinding.tvVendorName.text.toString()
        set(value) {
            viewBinding.tvVendorName.text = value
        }
    var rating: Float? = null
        set(value) {
            field = value
            // The reviews label is also toggled by numOfReviews, so whichever of the two setters
            // runs last decides its visibility.
            viewBinding.tvReviews.visibleOrGone(field != null)

            // The rating is a fraction of the full score, scaled here to the number of stars
            with(viewBinding.rbRating) {
                // For example, 0.8 on a five-star bar sets 4.0 stars, and null clears the bar to
                // 0.
                rating = (value?.toFloat() ?: 0f) * numStars
            }
        }
    var enableRating: Boolean = false
        set(value) {
            field = value
            viewBinding.llVendorRatingContainer.visibleOrGone(field)
        }
    var numOfReviews: Int = 0
        set(value) {
            field = value
            // The count is shown as a plain number, and zero or a negative value hides the label.
            viewBinding.tvReviews.text = "$field"
            viewBinding.tvReviews.visibleOrGone(field > 0)
        }
    private var hasCardRadius: Boolean = false
        set(value) {
            field = value
            // Enabled gives a 2dp corner radius, and disabled gives square corners.
            viewBinding.mcvVendorImage.radius = if (field) dpToPx(2f).toFloat() else 0f
        }

    init {
        // Without an AttributeSet, hasCardRadius and enableRating keep false without their setters
        // running, so the card and rating container stay as the layout defines them.
        attributeSet?.run {
            context.obtainStyledAttributes(this, VendorInfoStyleables.VendorInfo, defStyleAttr, 0).run {
                // Assigning here runs the setter even when the value is false, so the radius is
                // applied either way.
                hasCardRadius = getBoolean(VendorInfoStyleables.VendorInfo_vi_hasRadius, hasCardRadius)
                enableRating = getBoolean(VendorInfoStyleables.VendorInfo_vi_enableRating, false)

                recycle()
            }
        }
    }
}
