package net.wellavik.domain.homescreen.deals

import net.wellavik.data.network.models.homescreen.DealsResponse

/** A vendor's offer; once claimed (asked for), coupon is its code. */
data class DealItem(
    val id: Int,
    val title: String,
    val description: String,
    val imageUrl: String?,
    val coupon: String,
    var claimed: Boolean
)

/** The deals card; url lists all the deals. */
data class DealsSection(
    val title: String,
    val description: String,
    val subtitle: String,
    val url: String,
    val deals: List<DealItem>
) {
    fun url() = url
}

/** The same card under the name the home cards give it. */
typealias Deal = DealsSection

fun DealsResponse.toDealsSection() = DealsSection(
    title = title.orEmpty(),
    description = description.orEmpty(),
    subtitle = subtitle.orEmpty(),
    url = link?.url.orEmpty(),
    deals = items.orEmpty().map {
        DealItem(it.id, it.title.orEmpty(), it.description.orEmpty(), it.imageUrl, it.coupon.orEmpty(), it.claimed == true)
    }
)
