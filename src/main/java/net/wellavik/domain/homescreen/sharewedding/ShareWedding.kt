package net.wellavik.domain.homescreen.sharewedding

import net.wellavik.data.network.models.homescreen.ShareWeddingResponse

/** The share real wedding card; url is where the couple publishes their wedding. */
data class ShareWedding(
    val title: String,
    val text: String,
    val imageUrl: String?,
    val defaultImageUrl: String?,
    val buttonText: String,
    val url: String
)

/** The same card under the name the home cards give it. */
typealias ShareWeddingData = ShareWedding

fun ShareWeddingResponse.toShareWedding() = ShareWedding(
    title = title.orEmpty(),
    text = text.orEmpty(),
    imageUrl = imageUrl,
    defaultImageUrl = defaultImageUrl,
    buttonText = buttonText.orEmpty(),
    url = link?.url.orEmpty()
)
