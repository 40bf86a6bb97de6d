package net.wellavik.domain.homescreen.whatsnewlayer

import net.wellavik.domain.common.model.LinkTracking

/**
 * The "what's new" layer: a title, a carousel of items and a button. The wizard sheet reads an
 * item's desktop and mobile images as its subtitle and description, and a link's url as its
 * subtitle.
 */
data class WhatsNewLayerEntity(
    val title: String?,
    val subtitle: String?,
    val carousel: CarouselEntity?,
    val button: ButtonEntity?
) {
    data class CarouselEntity(
        val title: String?,
        val items: List<CarouselItemEntity>?
    )

    data class CarouselItemEntity(
        val name: String?,
        val layout: CarouselLayout?,
        val imageUrlDesktop: String?,
        val imageUrlMobile: String?,
        val link: CarouselLinkEntity?
    ) {
        val title: String?
            get() = name
        val subtitle: String?
            get() = imageUrlDesktop
        val description: String?
            get() = imageUrlMobile

        /** Named as the wizard sheet's orientations; value is the server's layout number. */
        enum class CarouselLayout(val value: Int) {
            VERTICAL(1),
            HORIZONTAL(2)
        }

        data class CarouselLinkEntity(
            val title: String,
            val url: String,
            val trackingParams: LinkTracking?
        ) {
            val subtitle: String
                get() = url
        }
    }

    data class ButtonEntity(
        val text: String?,
        val url: String?
    ) {
        val title: String?
            get() = text
        val subtitle: String?
            get() = url
    }
}
