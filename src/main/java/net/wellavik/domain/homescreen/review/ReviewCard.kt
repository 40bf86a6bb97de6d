package net.wellavik.domain.homescreen.review

import net.wellavik.data.network.models.homescreen.ReviewResponse

/**
 * The review card: a hired vendor to rate. baseItemUrl followed by the stars given opens the
 * vendor's review with that rating; url opens the couple's reviews.
 */
data class ReviewCard(
    val title: String,
    val subtitleFormat: String,
    val count: Int,
    val total: Int,
    val cardImageUrl: String?,
    val questionText: String,
    val highlightedText: String,
    val buttonText: String,
    val baseItemUrl: String,
    val url: String
) {
    fun getRatingUrl() = baseItemUrl

    fun getReviewUrl() = url
}

/** The same card under the name the home cards give it. */
typealias ReviewData = ReviewCard

fun ReviewResponse.toReviewCard() = ReviewCard(
    title = title.orEmpty(),
    subtitleFormat = subtitle.orEmpty(),
    count = count ?: 0,
    total = total ?: 0,
    cardImageUrl = imageUrl,
    questionText = question.orEmpty(),
    highlightedText = vendorName.orEmpty(),
    buttonText = buttonText.orEmpty(),
    baseItemUrl = rateUrl.orEmpty(),
    url = link?.url.orEmpty()
)
