package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder

import net.wellavik.domain.homescreen.websites.WebsiteItemEntity

fun CardImagesAltViewHolder.bindCardImagesAlt(card: WebsiteItemEntity) {
	// The desktop thumbnail fills the big image and the mobile one the small image.
	setBigImage(card.thumbDesktop)
	setSmallImage(card.thumbMobile)
}

/** The same binding, for the callers that hand the holder over. */
object CardImagesAltBinder {
	fun bindCardImagesAlt(holder: CardImagesAltViewHolder, card: WebsiteItemEntity) = holder.bindCardImagesAlt(card)
}
