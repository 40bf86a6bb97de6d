package net.wellavik.domain.homescreen.reviewapp

import net.wellavik.data.network.models.homescreen.ReviewAppResponse
import net.wellavik.domain.common.model.LinkTracking
import net.wellavik.domain.common.model.toLinkTracking

/**
 * The review app card: headerText answers yes (primary), actionText no (secondary). An answered
 * card comes back null from the server.
 */
data class ReviewAppCard(
    val title: String,
    val cardImageUrl: String?,
    val cardTitle: String,
    val cardText: String,
    val headerText: String,
    val actionText: String,
    val primaryLinkTracking: LinkTracking?,
    val secondaryLinkTracking: LinkTracking?
) {
    fun primaryLink() = primaryLinkTracking

    fun secondaryLink() = secondaryLinkTracking
}

/** The same card under the name the home cards give it. */
typealias ReviewApp = ReviewAppCard

fun ReviewAppResponse.toReviewAppCard() = ReviewAppCard(
    title = title.orEmpty(),
    cardImageUrl = imageUrl,
    cardTitle = cardTitle.orEmpty(),
    cardText = cardText.orEmpty(),
    headerText = primaryLink?.title.orEmpty(),
    actionText = secondaryLink?.title.orEmpty(),
    primaryLinkTracking = primaryLink?.trackingParams?.toLinkTracking(),
    secondaryLinkTracking = secondaryLink?.trackingParams?.toLinkTracking()
)
