/*
 * Binds one vendor row: the icon, title, label and a caption that combines a bold rating with the
 * review count. The rating and the count are kept in fields because each of their setters rebuilds
 * the whole caption from both. bind sets the count before the rating, so the last rebuild uses
 * both new values.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.keepsearching.viewholder

import android.text.SpannableStringBuilder

import androidx.core.text.bold
import androidx.recyclerview.widget.RecyclerView

import net.wellavik.domain.homescreen.keepsearchingvendors.KeepSearchingVendorItem
import net.wellavik.libraries.lib_design_system.extension.loadUrl
import net.wellavik.planner.multi.home.HomeResources
import net.wellavik.planner.multi.home.databinding.CardTextBinding as ViewHolderVendorListItemBinding

class VendorViewHolder(
    private val binding: ViewHolderVendorListItemBinding,
) : RecyclerView.ViewHolder(binding.root) {

    private var imageUrl: String? = null
    private var rating: Float = 0f
    private var reviewCount: Int = 0

    internal fun KeepSearchingVendorItem.bind() {
        setImageUrl(imageUrl)
        setTitle(title)
        setReviewCount(reviewCount)
        setRating(rating)
        setLabel(label)

        // Uses the holder's converted 0-5 rating, so this must come after setRating.
        binding.caption.contentDescription =
            binding.caption.resources.getString(HomeResources.ratingDescription, this@VendorViewHolder.rating)
    }

    // Returns null when there are no reviews, which clears the rating text
    private fun buildRatingText(): SpannableStringBuilder? = SpannableStringBuilder()
        .bold { append(rating.toString()) }
        .takeIf { reviewCount > 0 }
        ?.append(" ($reviewCount)")

    internal fun setImageUrl(url: String?) {
        // A null url clears the icon, so the row does not keep a previously loaded image.
        if (url != null) binding.icon.loadUrl(url) else binding.icon.setImageDrawable(null)
        this.imageUrl = url
    }

    internal fun setLabel(label: String?) {
        binding.subtitle.text = label
    }

    internal fun setReviewCount(count: Int) {
        this.reviewCount = count

        // Example: a rating of 4.3 with 12 reviews gives 4.3 (12), with only 4.3 in bold.
        binding.caption.text = buildRatingText()
    }

    internal fun setRating(value: Float) {
        // Converts a percentage score to a 0-5 scale, truncated to one decimal
        this.rating = maxOf(((value * 5f / 100).times(10).toInt() / 10f), 0f)

        binding.caption.text = buildRatingText()
    }

    internal fun setTitle(title: String?) {
        binding.title.text = title
    }
}
