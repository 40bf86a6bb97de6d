/*
 * Shows one Offer as a row with an icon, two texts and a checkbox, and writes checkbox changes
 * back into that Offer. bind fills the views and then reconnects the checkbox listener, so each
 * tap updates the checked flag of the offer bound most recently.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.specialoffers.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.launcher.presentation.homescreen.model.offer.Offer
import net.wellavik.libraries.lib_design_system.extension.loadUrl
import net.wellavik.planner.multi.home.databinding.CheckableCoordinatorBinding as ViewHolderSpecialOfferItemBinding

class SpecialOfferViewHolder(
    private val viewBinding: ViewHolderSpecialOfferItemBinding,
) : RecyclerView.ViewHolder(viewBinding.root) {

    private var imageUrl: String? = null
    private var checked: Boolean = false

    /**
     * Writes the flag to the offer first, then mirrors it in the checkbox and the local field.
     */
    fun updateChecked(offer: Offer, isChecked: Boolean) {
        offer.checked = isChecked
        setChecked(offer.checked)
    }

    fun setChecked(checked: Boolean) {
        viewBinding.checkBox.isChecked = checked
        this.checked = checked
    }

    fun setTitle(title: String?) {
        viewBinding.firstText.text = title
    }

    fun setDescription(description: String?) {
        viewBinding.secondText.text = description
    }

    fun setImage(image: String?) {
        // A null image skips loading and leaves the icon as it was.
        image?.let { viewBinding.icon.loadUrl(it) }
        imageUrl = image
    }

    fun Offer.bind() {
        setTitle(this.title)
        setDescription(this.description)
        setImage(this.image)
        // The old listener is removed before setChecked, so restoring a recycled row's state does
        // not write into the offer bound earlier. The new listener is attached only afterwards.
        viewBinding.checkBox.setOnCheckedChangeListener(null)
        setChecked(this.checked)
        viewBinding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            updateChecked(this@bind, isChecked)
        }
    }
}
