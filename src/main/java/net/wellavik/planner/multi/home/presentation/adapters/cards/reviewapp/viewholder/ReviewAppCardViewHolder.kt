/*
 * Fills a HomeStateBinding from a ReviewAppCard: title, image, card title and text, and the labels
 * of the primary (header) and secondary (action) buttons. bind sets all of these in one pass.
 * Click handlers for both buttons, the error-layout action and the view state come from the caller
 * through their own setters. Each setter writes to its view immediately, and some also keep the
 * last value in a field.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.reviewapp.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.reviewapp.ReviewAppCard
import net.wellavik.launcher.presentation.base.mvvm.ViewState
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.planner.multi.home.databinding.HomeStateBinding

class ReviewAppCardViewHolder(private val binding: HomeStateBinding) : RecyclerView.ViewHolder(binding.root) {
    private var state: ViewState = ViewState.Loading
    private var imageUrl: String? = null
    private var titleAction: (() -> Unit)? = null
    private var textAction: (() -> Unit)? = null

    /**
     * This runs once at construction, before any setter, so both descriptions come from the button
     * text in the inflated layout, with null text becoming an empty string. Later setHeaderText or
     * setActionText calls do not refresh them.
     */
    init {
        binding.primaryButton.contentDescription = getHeaderText() ?: ""
        binding.secondaryButton.contentDescription = getActionText() ?: ""
    }

    fun setHeaderClickAction(action: (() -> Unit)?) {
        binding.primaryButton.setSafeOnClickListener {
            action?.invoke()
        }
        titleAction = action
    }

    fun setHeaderText(text: String?) {
        binding.primaryButton.text = text
    }

    fun setState(state: ViewState) {
        binding.root.setState(state)
        this.state = state
    }

    fun setTitle(text: String?) {
        binding.titleView.text = text
    }

    /**
     * This is a member extension that binds all text and the image in one pass. The header and
     * action click handlers must be set separately.
     */
    fun ReviewAppCard.bind() {
        setTitle(title)
        setImageUrl(cardImageUrl)
        setCardTitle(cardTitle)
        setCardText(cardText)
        setActionText(actionText)
        setHeaderText(headerText)
    }

    /**
     * Converts the button's CharSequence to a String, returning null when the button has no text.
     */
    fun getActionText(): String? = binding.secondaryButton.text?.toString()

    fun getHeaderText(): String? = binding.primaryButton.text?.toString()

    fun setCardText(text: String?) {
        binding.messageView.text = text
    }

    fun setCardTitle(text: String?) {
        binding.footerView.text = text
    }

    fun setButtonAction(action: (() -> Unit)?) {
        binding.errorLayout.setAction(action)
    }

    fun setImageUrl(url: String?) {
        binding.imageView.loadUrl(url)
        imageUrl = url
    }

    fun setActionText(text: String?) {
        binding.secondaryButton.text = text
    }

    fun setActionClickAction(action: (() -> Unit)?) {
        binding.secondaryButton.setSafeOnClickListener {
            action?.invoke()
        }
        textAction = action
    }
}
