/*
 * Fills one vendor card from a VendorTeamItemEntity and wires its clicks. bind runs the helpers
 * for images, category name, title, favorites footer and trailing icon, then sets the listeners,
 * then the accessibility descriptions. The canAdd flag drives the category text weight, the icon
 * image and tint, whether the icon is clickable and the spoken booked state. onBrowseAction is
 * fixed per holder, while the item and plus callbacks come with each bind call.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.myvendors.viewholders

import android.graphics.Typeface
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.vendorteam.VendorTeamItemEntity
import net.wellavik.libraries.android.extensions.loadDrawable
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.lib_design_system.extension.colorFilter
import net.wellavik.planner.multi.home.R
import net.wellavik.planner.multi.home.databinding.HomeCardBinding

/**
 * ViewHolder for a vendor card.
 *
 * @property binding the ViewBinding.
 * @property onBrowseAction the action to be invoked when the user clicks on the browse button.
 */
internal class VendorCardViewHolder(
    viewBinding: HomeCardBinding,
    private val onBrowseAction: (url: String) -> Unit,
) : RecyclerView.ViewHolder(viewBinding.root), VendorCardAccessibility {

    private val binding = viewBinding

    fun bind(
        vendor: VendorTeamItemEntity,
        onItemSelected: (vendor: VendorTeamItemEntity) -> Unit,
        onPlusAction: (vendor: VendorTeamItemEntity) -> Unit,
    ) {
        // These helpers must run before prepareAccessibility, which builds descriptions from
        // subtitleView.text and captionView.text; swapping the order on a recycled holder would
        // describe the previous vendor.
        bindImages(vendor)
        bindName(vendor)
        bindSubtitle(vendor)
        bindFooter(vendor)
        bindEndIcon(vendor)

        binding.root.setSafeOnClickListener { onItemSelected(vendor) }
        if (vendor.canAdd) {
            binding.trailingIcon.setSafeOnClickListener { onPlusAction(vendor) }
        } else {
            // Holders are recycled, so a card with canAdd false would otherwise keep the plus
            // listener of the vendor it showed before.
            binding.trailingIcon.setOnClickListener(null)
        }

        // bind accessibility descriptions
        binding.prepareAccessibility(vendorCategory = vendor.categoryDescription, isAvailable = vendor.canAdd)
    }

    override fun HomeCardBinding.prepareAccessibility(
        vendorCategory: String,
        isAvailable: Boolean,
    ) = VendorCardAccessibility.VendorCardAccessibilityHelper.prepareAccessibility(
        accessibility = this@VendorCardViewHolder,
        binding = this,
        vendorCategory = vendorCategory,
        isAvailable = isAvailable,
    )

    fun bindName(vendor: VendorTeamItemEntity) {
        binding.subtitleView.apply {
            text = vendor.categoryDescription
            // The style is derived from the current typeface, so canAdd false renders the category
            // in bold and canAdd true in normal weight.
            setTypeface(Typeface.create(typeface, if (vendor.canAdd) Typeface.NORMAL else Typeface.BOLD))
        }
    }

    fun bindEndIcon(vendor: VendorTeamItemEntity) {
        with(binding.trailingIcon) {
            setImageResource(if (vendor.canAdd) R.drawable.vendorIconSelected else R.drawable.vendorIconDefault)
            setColorFilter(
                colorFilter(
                    if (vendor.canAdd) R.color.vendorIconSelectedColor else R.color.vendorIconDefaultColor,
                ),
            )
        }
    }

    fun bindFooter(vendor: VendorTeamItemEntity) {
        // Uses the inverse of footerView's condition in bindSubtitle: an empty title shows
        // detailsLayout, a non-empty title shows footerView.
        binding.detailsLayout.visibleOrGone(vendor.title.isEmpty())
        // Badge, separator and caption share one condition; with numFavorites 0 all three are
        // hidden, although the caption text is still set to "0".
        binding.badgeImage.visibleOrGone(vendor.numFavorites > 0)
        binding.separatorView.visibleOrGone(vendor.numFavorites > 0)
        with(binding.captionView) {
            visibleOrGone(vendor.numFavorites > 0)
            text = vendor.numFavorites.toString()
        }

        // Browsing opens categoryUrl whatever canAdd is.
        binding.titleView.setSafeOnClickListener {
            onBrowseAction(vendor.categoryUrl)
        }
    }

    fun bindImages(vendor: VendorTeamItemEntity) {
        binding.leadingIcon.loadDrawable(vendor.categoryIcon)
        binding.iconView.loadUrl(vendor.imageUrl)
    }

    fun bindSubtitle(vendor: VendorTeamItemEntity) {
        binding.footerView.apply {
            text = vendor.title
            visibleOrGone(vendor.title.isNotEmpty())
        }
    }
}
