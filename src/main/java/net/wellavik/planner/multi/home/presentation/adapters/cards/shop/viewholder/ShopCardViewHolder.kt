/*
 * Binds one shop card's data onto a basic card layout and remembers the last values it was given.
 * The bind extension sets title, text, image URL and button text through the public setters, so a
 * caller can also update each part alone. setState passes a view state to the root view. Click and
 * error-card actions are wired by separate calls and are not touched by bind.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.shop.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.shop.ShopCardData
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.planner.multi.home.databinding.BasicCardBinding

class ShopCardViewHolder(private val viewBinding: BasicCardBinding) : RecyclerView.ViewHolder(viewBinding.root) {

    private var imageUrl: String? = null
    private var state: ViewState2 = ViewState2.Initial
    private var cardAction: (() -> Unit)? = null

    fun setState(value: ViewState2) {
        viewBinding.root.setState(value)
        this.state = value
    }

    fun setOnCardClick(action: (() -> Unit)?) {
        // The listener is replaced on every call, and a null action still leaves a listener that
        // does nothing when tapped.
        viewBinding.card.setOnClickListener {
            action?.invoke()
        }
        this.cardAction = action
    }

    fun setCardAction(action: (() -> Unit)?) {
        viewBinding.errorCard.setAction(action)
    }

    fun setTitle(title: String?) {
        viewBinding.title.text = title
    }

    fun setCardText(text: String?) {
        viewBinding.card.text = text
    }

    fun setButtonText(text: String?) {
        viewBinding.card.buttonText = text
    }

    fun setImageUrl(url: String?) {
        this.imageUrl = url
        // A null URL skips the assignment, so the card keeps whatever image it showed before.
        url?.let { imageUrl ->
            viewBinding.card.imageUrl = imageUrl
        }
    }

    fun ShopCardData.bind(shopImagesLoaded: Boolean) {
        setTitle(this.title)
        setCardText(this.text)
        // Falls back to the default image when the shop image is not used
        val shopUrl = if (shopImagesLoaded) this.imageUrl else null
        setImageUrl(shopUrl ?: this.defaultImage)
        setButtonText(this.buttonText)
    }
}
