/*
 * Models a what's-new layer as a CardData holding titles, a carousel of linked items and a button.
 */
package net.wellavik.data.network.models.homescreen

/**
 * Every property, including those of the nested classes, defaults to null, so any level can be
 * built with no arguments; as plain classes, equality is by identity.
 */
class WhatsNewLayerData(
    val title: String? = null,
    val subtitle: String? = null,
    val carousel: Carousel? = null,
    val button: Button? = null
) : CardData() {

    class Carousel(
        val title: String? = null,
        val items: List<CarouselItem>? = null
    )

    /**
     * Unlike WebsitesDataItem, layout is a nullable Int here.
     */
    class CarouselItem(
        val name: String? = null,
        val layout: Int? = null,
        val thumbDesktop: String? = null,
        val thumbMobile: String? = null,
        val link: Link? = null
    ) {

        class Link(
            val title: String? = null,
            val url: String? = null,
            val trackingParams: TrackingParamsData? = null
        )
    }

    class Button(
        val title: String? = null,
        val url: String? = null
    )
}
