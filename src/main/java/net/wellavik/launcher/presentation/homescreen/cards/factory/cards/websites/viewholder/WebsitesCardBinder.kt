/*
 * Copies a websites entity and its callbacks into the card's view holder, whose property setters
 * forward each value to whichever of the empty, custom and created layouts displays it.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder

import net.wellavik.domain.homescreen.websites.WebsiteItemEntity
import net.wellavik.domain.homescreen.websites.WebsitesEntity
import net.wellavik.launcher.presentation.R
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts.WebsitesEmptyLayout

fun WebsitesCardViewHolder.bind(
	entity: WebsitesEntity,
	copied: Boolean,
	action: () -> Unit,
	onItemSelected: (WebsiteItemEntity?) -> Unit,
	onEditAction: () -> Unit,
	onShareAction: () -> Unit,
	onCopyAction: () -> Unit
) {

	websiteType = entity.status
	title = entity.title
	subtitle = entity.description
	buttonTitle = entity.link?.title
	buttonAction = action
	// A null horizontal flag counts as false.
	isHorizontalLayout = entity.horizontal == true
	bigImageUrl = entity.thumbDesktop
	smallImageUrl = entity.thumbMobile
	editTitle = entity.editLink?.title
	shareTitle = entity.shareLink?.title
	// The link title feeds both buttonTitle and urlTitle, so the empty, custom and created layouts
	// all show it.
	urlTitle = entity.link?.title
	// Unlike the other titles, the copy label comes from a string resource rather than from the
	// entity.
	copyTitle = itemView.context.getString(R.string.copy)
	setCopied(copied)
	setOnItemSelected(onItemSelected)
	editAction = onEditAction
	shareAction = onShareAction
	copyAction = onCopyAction
	// A null or empty list clears the empty layout's current items.
	containerView.findViewById<WebsitesEmptyLayout>(R.id.wwdEmptyLayout)?.set(entity.items.orEmpty())
}
