package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder

import net.wellavik.domain.homescreen.websites.WebsiteItemEntity

fun CardImagesViewHolder.bindCardImages(card: WebsiteItemEntity) {
	// The desktop thumbnail fills the big image and the mobile one the small image.
	setBigImage(card.thumbDesktop)
	setSmallImage(card.thumbMobile)
}

/** The same binding, for the callers that hand the holder over. */
object CardImagesBinder {
	fun bindCardImages(holder: CardImagesViewHolder, card: WebsiteItemEntity) = holder.bindCardImages(card)
}
