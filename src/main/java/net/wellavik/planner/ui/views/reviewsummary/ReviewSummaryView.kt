/*
 * A constraint layout that shows an image, title, subtitle, star rating and review count. Each
 * value is kept in a backing field so it can be read back later. XML attributes are applied in
 * init through the same setters. prepareInfoAccessibility then reads those fields to describe the
 * info container.
 */
package net.wellavik.planner.ui.views.reviewsummary

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.databinding.ReviewSummaryBinding

class ReviewSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), AccessibleSummary {

    /**
     * Inflated on first access. This happens in init only when XML attributes are present;
     * otherwise the first setter or accessibility call inflates it.
     */
    private val binding by lazy { ReviewSummaryBinding.inflate(LayoutInflater.from(context), this, true) }

    var imageUrl: String? = null
        set(value) {
            field = value
            binding.image.loadUrl(value)
        }

    var title: String? = null
        set(value) {
            field = value
            binding.title.text = value
        }

    var subtitle: String? = null
        set(value) {
            field = value
            binding.subtitle.text = value
        }

    var rating: Float = 0f
        set(value) {
            field = value
            binding.ratingBar.rating = value
        }

    var count: Int = 0
        set(value) {
            field = value
            binding.count.text = value.toString()
            // The text is always written, but a count of zero or below hides the label.
            binding.count.visibleOrGone(value > 0)
        }

    var ratingModifiable: Boolean = true
        set(value) {
            field = value
            // An indicator bar is read-only, so the flag is inverted: modifiable false means
            // indicator true.
            binding.ratingBar.setIsIndicator(!value)
        }

    init {
        attrs?.let {
            // Each default passed below matches the field's initializer, so a missing attribute
            // reassigns the same value through its setter.
            val typedArray = context.obtainStyledAttributes(it, R.styleable.ReviewSummaryView, defStyleAttr, 0)
            title = typedArray.getString(R.styleable.ReviewSummaryView_title)
            subtitle = typedArray.getString(R.styleable.ReviewSummaryView_subtitle)
            rating = typedArray.getFloat(R.styleable.ReviewSummaryView_rating, 0f)
            count = typedArray.getInt(R.styleable.ReviewSummaryView_count, 0)
            ratingModifiable = typedArray.getBoolean(R.styleable.ReviewSummaryView_rating_modifiable, true)

            typedArray.recycle()
        }
    }

    /**
     * Takes a snapshot of the current field values. Later changes to title, rating or count are
     * not reflected until this is called again.
     */
    fun prepareInfoAccessibility() {
        binding.infoContainer.prepareForAccessibility(title, subtitle, count, rating)
    }
}
