package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder

import net.wellavik.domain.homescreen.websites.WebsiteItemEntity

fun CardImagesAltViewHolder.bind(card: WebsiteItemEntity) {
	// The desktop thumbnail fills the big image and the mobile one the small image.
	setBigImage(card.thumbDesktop)
	setSmallImage(card.thumbMobile)
}
