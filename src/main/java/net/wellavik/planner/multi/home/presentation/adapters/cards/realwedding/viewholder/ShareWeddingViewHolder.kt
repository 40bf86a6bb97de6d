/*
 * Renders a share-wedding card in a RecyclerView row. The ShareWedding.bind extension feeds the
 * title, text, image URL and button label into the setters, and each setter writes into the bound
 * views. Click and error actions are wired separately. The last image URL, click action and state
 * are also kept in fields.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.realwedding.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.sharewedding.ShareWedding
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.planner.multi.home.databinding.BasicCardBinding

class ShareWeddingViewHolder(
    private val viewBinding: BasicCardBinding,
) : RecyclerView.ViewHolder(viewBinding.root) {

    private var currentImageUrl: String? = null

    private var action: (() -> Unit)? = null

    private var state: ViewState2 = ViewState2.Success

    /**
     * Passing null still installs a listener; a click then does nothing.
     */
    fun setOnCardClick(action: (() -> Unit)?) = with(viewBinding.card) {
        setOnClickListener { action?.invoke() }
        this@ShareWeddingViewHolder.action = action
    }

    fun setErrorAction(action: (() -> Unit)?) = with(viewBinding.errorCard) {
        setAction(action)
    }

    fun setState(value: ViewState2) {
        viewBinding.root.setState(value)
        state = value
    }

    fun setTitle(value: String?) = with(viewBinding.title) {
        setText(value)
    }

    fun setImageUrl(value: String?) {
        currentImageUrl = value
        // A null URL leaves the previously loaded image on a recycled card, because nothing clears
        // it.
        value?.let { viewBinding.card.imageUrl = it }
    }

    fun setCardText(value: String?) = with(viewBinding.card) {
        text = value
    }

    fun setButtonText(value: String?) = with(viewBinding.card) {
        buttonText = value
    }

    /**
     * This is a member extension, so a caller must be inside the holder's scope, for example
     * with(holder) { wedding.bind(true) }. With showImage false, the defaultImageUrl is used.
     */
    fun ShareWedding.bind(showImage: Boolean) {
        setTitle(title)
        setCardText(text)
        // Falls back to the default image when the own image is hidden or missing
        setImageUrl((if (showImage) imageUrl else null) ?: defaultImageUrl)
        setButtonText(buttonText)
    }
}
