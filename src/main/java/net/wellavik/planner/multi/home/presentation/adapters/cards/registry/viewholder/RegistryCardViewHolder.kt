/*
 * Shows a RegistryCard in a BasicCardBinding and forwards caller-supplied click and error-card
 * actions. Each setter writes straight to its view. bind runs the text, image and button setters
 * in one pass, while click actions and view state are set separately.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.registry.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.registry.RegistryCard
import net.wellavik.launcher.presentation.base.mvvm.ViewState
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.planner.multi.home.databinding.BasicCardBinding

class RegistryCardViewHolder(private val binding: BasicCardBinding) : RecyclerView.ViewHolder(binding.root) {
    private var clickAction: (() -> Unit)? = null
    private var state: ViewState = ViewState.Loading
    private var imageUrl: String? = null

    /**
     * This is a member extension, so it can be called only with this holder in scope. It leaves
     * click actions and state untouched.
     */
    fun RegistryCard.bind(isHalfUrl: Boolean) {
        setTitle(title)
        setCardText(text)
        // The half image is only used when requested; otherwise the full one is shown
        val imageUrl = if (isHalfUrl) halfImageUrl else null
        // A requested half image that is null falls back to fullImageUrl: with isHalfUrl true and
        // halfImageUrl null, the full image is shown.
        setImageUrl(imageUrl ?: fullImageUrl)
        setButtonText(buttonText)
    }

    fun setButtonText(text: String?) {
        binding.card.buttonText = text
    }

    fun setAction(action: (() -> Unit)?) {
        binding.errorCard.setAction(action)
    }

    fun setImageUrl(url: String?) {
        imageUrl = url
        // A null url keeps whatever image the card already shows, even though the stored field
        // becomes null.
        url?.let { binding.card.imageUrl = it }
    }

    fun setClickAction(action: (() -> Unit)?) {
        binding.card.setSafeOnClickListener {
            action?.invoke()
        }
        clickAction = action
    }

    fun setState(state: ViewState) {
        binding.root.setState(state)
        this.state = state
    }

    fun setCardText(text: String?) {
        binding.card.text = text
    }

    fun setTitle(text: String?) {
        binding.title.text = text
    }
}
