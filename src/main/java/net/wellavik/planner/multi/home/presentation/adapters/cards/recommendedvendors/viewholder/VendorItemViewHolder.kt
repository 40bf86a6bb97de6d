/*
 * Binds one vendor row: the icon, the title, a label caption, and a caption that shows a bold
 * rating followed by an optional review count. setRating and setReviewCount both rebuild that
 * caption from the two stored fields. As a result, the caption shows both current values only
 * after the second of the two calls.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.recommendedvendors.viewholder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.recommendedvendors.VendorItem
import net.wellavik.libraries.lib_design_system.extension.loadUrl
import net.wellavik.planner.multi.home.databinding.CardTextBinding as ViewHolderVendorListItemBinding

class VendorItemViewHolder(
    private val viewBinding: ViewHolderVendorListItemBinding,
) : RecyclerView.ViewHolder(viewBinding.root) {

    private var currentImageUrl: String? = null

    private var currentRating: Float = 0.0f

    private var currentReviewCount: Int = 0

    fun setImageUrl(value: String?) {
        // A null URL leaves the previous icon on a recycled row.
        value?.let { viewBinding.icon.loadUrl(value) }
        currentImageUrl = value
    }

    fun setCaption(value: String?) {
        viewBinding.subtitle.setText(value)
    }

    fun setReviewCount(value: Int) {
        currentReviewCount = value
        viewBinding.caption.text = buildRatingText()
    }

    /**
     * For example, a score of 87 gives 87 × 5 / 100 = 4.35, times 10 is 43.5, truncated to 43, so
     * the rating is 4.3. A negative result is clamped to 0.0.
     */
    fun setRating(value: Float) {
        // Maps a 0-100 score to a 0-5 rating truncated to one decimal
        currentRating = ((value * 5.0f / 100 * 10).toInt().toFloat() / 10)
            .coerceAtLeast(0.0f)
        viewBinding.caption.text = buildRatingText()
    }

    fun setTitle(value: String?) {
        viewBinding.title.setText(value)
    }

    /**
     * With rating 4.3 and 12 reviews, this yields "4.3 (12)" with only 4.3 in bold. With a review
     * count of zero or less, takeIf returns null, so the caption is cleared and the rating is not
     * shown either.
     */
    private fun buildRatingText() = SpannableStringBuilder()
        .apply {
            val boldStyle = StyleSpan(Typeface.BOLD)
            val start = length
            append(currentRating.toString())
            setSpan(boldStyle, start, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        .takeIf { currentReviewCount > 0 }
        ?.append(" ($currentReviewCount)")

    /**
     * setRating runs after setReviewCount, so the caption built last uses this vendor's rating and
     * count.
     */
    fun VendorItem.bind() {
        setImageUrl(imageUrl)
        setTitle(name)
        setReviewCount(reviewCount)
        setRating(rating)
        setCaption(label)
    }
}
