package net.wellavik.domain.homescreen.dresses

import net.wellavik.data.network.models.homescreen.DressesResponse

/** A saved dress; url is its page. */
data class DressEntity(
    val id: String,
    val imageUrl: String?,
    val url: String
)

/** The dresses card: the saved dresses, count of them, and the catalogue at url. */
data class DressesCardData(
    val title: String,
    val label: String,
    val count: Int,
    val url: String,
    val dresses: List<DressEntity>
) {
    fun name() = title
}

/** The same card under the names the home cards give it. */
typealias DressInfoEntity = DressesCardData
typealias Dresses = DressesCardData

fun DressesResponse.toDressesCardData() = DressesCardData(
    title = title.orEmpty(),
    label = label.orEmpty(),
    count = count ?: 0,
    url = link?.url.orEmpty(),
    dresses = items.orEmpty().map { DressEntity(it.id.orEmpty(), it.imageUrl, it.url.orEmpty()) }
)
