/*
 * Shows a card's two thumbnails: each setter passes its URL to loadUrl on one image view of the
 * binding and then records it, so the last URL handed over can be read back.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.planner.ui.databinding.CardImagesAltBinding

class CardImagesAltViewHolder(private val viewBinding: CardImagesAltBinding) : RecyclerView.ViewHolder(viewBinding.root) {

	/**
	 * Only setBigImage keeps this in step with the view; assigning it directly loads nothing.
	 */
	var bigImageUrl: String? = null
	var smallImageUrl: String? = null

	fun setBigImage(bigImage: String?) {
		viewBinding.bigImage.loadUrl(bigImage)
		bigImageUrl = bigImage
	}

	fun setSmallImage(smallImage: String?) {
		viewBinding.smallImage.loadUrl(smallImage)
		smallImageUrl = smallImage
	}
}
