package net.wellavik.planner.multi.home.presentation.adapters.cards.deals.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.deals.DealItem
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.planner.multi.home.HomeResources
import net.wellavik.planner.multi.home.databinding.CheckCardBinding as ViewHolderDealItemV2Binding

class DealItemViewHolder(private val viewBinding: ViewHolderDealItemV2Binding) : RecyclerView.ViewHolder(viewBinding.root) {
    private var imageUrl: String? = null

    fun bind(info: DealItem) {
        with(info) {
            setImageUrl(imageUrl)
            setTitle(title)
            setDescription(description)
            // Binding never animates. Only the click path passes animateClaim = true.
            configureAction(claimed, false)
        }
    }

    fun setActionText(text: String?) {
        viewBinding.link.text = text
    }

    fun setActionEnabled(enabled: Boolean) {
        viewBinding.link.isEnabled = enabled
    }

    /**
     * Configure the call-to-action view holder through this method.
     *
     * @param claimed whether this visual element should display the 'claimed' state.
     * @param animateClaim whether the view holder should animate the claim effect.
     * @param action what to do when the button is clicked.
     */
    fun configureAction(claimed: Boolean, animateClaim: Boolean, action: (() -> Unit)? = null) {
        // For example, claimed = true picks claimedTextRes, and false picks claimTextRes.
        val claimText = HomeResources.claimedTextRes.takeIf { claimed } ?: HomeResources.claimTextRes
        setActionText(viewBinding.link.context.getString(claimText))
        // A claimed deal's action text is disabled.
        setActionEnabled(!claimed)
        viewBinding.check.setChecked(claimed, animateClaim, action)
    }

    fun setDescription(description: String?) {
        viewBinding.subtitle.text = description
    }

    fun setImageUrl(url: String?) {
        // A null url skips loading, but imageUrl is still recorded as null.
        url?.let { viewBinding.icon.loadUrl(it) }
        imageUrl = url
    }

    fun setTitle(title: String?) {
        viewBinding.titleText.text = title
    }
}
