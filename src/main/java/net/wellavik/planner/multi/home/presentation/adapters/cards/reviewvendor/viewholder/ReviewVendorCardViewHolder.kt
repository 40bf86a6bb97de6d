/*
 * Fills a HomeRatingBinding from a ReviewCard. The subtitle is built from a format string with
 * count and total. The card text is a two-line question whose second line is bold and followed by
 * a question mark. Rating-bar changes and link clicks go to caller-supplied lambdas, and the
 * error-layout action and view state are set separately. Each setter updates its view at once, and
 * some also keep the last value in a field.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.reviewvendor.viewholder

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.review.ReviewCard
import net.wellavik.launcher.presentation.base.mvvm.ViewState
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.planner.multi.home.databinding.HomeRatingBinding

class ReviewVendorCardViewHolder(private val binding: HomeRatingBinding) : RecyclerView.ViewHolder(binding.root) {
    private var imageUrl: String? = null
    private var state: ViewState = ViewState.Loading
    private var ratingChangeAction: ((Float) -> Unit)? = null
    private var buttonAction: (() -> Unit)? = null

    fun setTitle(text: String?) {
        binding.titleView.text = text
    }

    fun ReviewCard.bind() {
        setTitle(title)
        // Fills subtitleFormat with count and then total: a format of "%d of %d" with 2 and 5
        // gives "2 of 5".
        setSubtitle(String.format(subtitleFormat, count, total))
        setImageUrl(cardImageUrl)
        setCardText(
            SpannableStringBuilder()
                .append(questionText)
                .append('\n')
                .apply {
                    // The offset is taken after questionText and the newline, so the bold span
                    // covers only highlightedText: "Rate" plus the newline gives 5, and "Oak" ends
                    // at 8. Because the span is inclusive-exclusive, it does not spread over the
                    // "?" appended at its end.
                    val spanStart = length
                    append(highlightedText)
                    setSpan(
                        StyleSpan(Typeface.BOLD),
                        spanStart,
                        length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                .append("?"),
        )
        setButtonText(buttonText)
    }

    fun setButtonText(text: String?) {
        binding.linkView.text = text
    }

    fun setCardText(text: CharSequence?) {
        binding.labelView.text = text
    }

    fun setCardAction(action: (() -> Unit)?) {
        binding.errorLayout.setAction(action)
    }

    fun setImageUrl(url: String?) {
        binding.imageView.loadUrl(url)
        this.imageUrl = url
    }

    fun setButtonAction(action: (() -> Unit)?) {
        binding.linkView.setSafeOnClickListener {
            action?.invoke()
        }
        buttonAction = action
    }

    fun setRatingChangeAction(action: ((Float) -> Unit)?) {
        // This replaces any earlier listener. The fromUser flag is ignored, so ratings changed
        // from code also reach the action.
        binding.ratingBar.setOnRatingBarChangeListener { _, rating, _ ->
            action?.invoke(rating)
        }
        ratingChangeAction = action
    }

    fun setState(state: ViewState) {
        binding.root.setState(state)
        this.state = state
    }

    fun setSubtitle(text: String?) {
        binding.valueView.text = text
    }
}
