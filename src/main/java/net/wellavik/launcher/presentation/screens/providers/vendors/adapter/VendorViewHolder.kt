/*
 * Binds one vendor list entry from the provider model into a binding that holds six alternative
 * sub-layouts, and shows one of them. bind picks the sub-layout by a fixed priority over the
 * vendor's fields. It then calls the matching show*Only method to set visibility, followed by the
 * matching bind* method to fill the views. The expanded card is the richest path: ribbon, reviews,
 * deals, summary snippet, guests, price, a photo pager with its indicator, and tracking on the
 * details button. Snippet expansion state lives on the vendor model, so rebinding the same model
 * restores it, while the pager listener is held once per holder.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import java.util.Locale
import mx.com.wellavik.launcher.R
import net.wellavik.data.network.models.vendors.Click
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.databinding.ItemListVendorExpandedBinding
import net.wellavik.launcher.presentation.screens.providers.VendorsView2
import net.wellavik.launcher.presentation.screens.providers.commons.model.DirectoryLink
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.dpToPx
import net.wellavik.libraries.android.extensions.getResourceIdFromDrawable
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.planner.ui.views.check.CheckView

/**
 * Wraps an already inflated binding and keeps no vendor between binds, so each bind path sets or
 * clears every view it touches.
 */
class VendorViewHolder(
        val viewBinding: ItemListVendorExpandedBinding
) {

    /**
     * Line limit for a collapsed company summary, read once from resources when the holder is
     * built; bindVendor applies it whenever the vendor's snippet is not yet expanded.
     */
    val defaultSnippetLines = viewBinding.root.context.resources.getInteger(R.integer.vendor_snippet_default_lines)

    /**
     * Keeps the page indicator on the pager's current page; one instance per holder lets
     * bindVendor remove and re-add the same object so repeated binds never stack listeners.
     */
    private val photoPageListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            viewBinding.itemExpanded.pivPhotos.setSelection(position)
        }
    }

    /**
     * A null vendor leaves the views as they were. Otherwise the first matching case wins:
     * disposition flag, non-empty pin location text, valid suggest button, non-empty near title,
     * valid near item, and only when none match, the full vendor card. A vendor with disposition
     * true and a pin text therefore renders only as a disposition. Any throwable from binding is
     * printed and swallowed, so a bad field can leave a partly bound row instead of crashing the
     * list.
     */
    fun bind(vendor: Provider.Vendor?, presenter: VendorsView2, onTextClick: () -> Unit, onHeartClick: (CheckView) -> Unit) {
        if (vendor != null) {
            try {
                // Compared with true so a null flag counts as false.
                val isDisposition = vendor.disposition == true
                val mayWantToGo = vendor.pinLocationText?.isNotEmpty() == true
                val mightLikeText = vendor.suggestNearTitle.isNullOrEmpty().not()

                when {
                    isDisposition -> {
                        showDispositionOnly()
                        bindDisposition(vendor)
                    }
                    mayWantToGo -> {
                        showSuggestHeaderOnly()
                        bindSuggestHeader(vendor)
                    }
                    vendor.suggestButton?.isValid == true -> {
                        showSuggestButtonOnly()
                        bindSuggestButton(vendor.suggestButton, presenter)
                    }
                    mightLikeText -> {
                        showSuggestNearTitleOnly()
                        bindSuggestNearTitle(vendor.suggestNearTitle)
                    }
                    vendor.suggestNearItem?.isValid == true -> {
                        showSuggestNearItemOnly()
                        bindSuggestNearItem(vendor.suggestNearItem, presenter)
                    }
                    else -> {
                        showExpandedOnly()
                        bindVendor(vendor, presenter, onTextClick, onHeartClick)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

    }


    fun bindVendor(vendor: Provider.Vendor, vendorsView: VendorsView2, onTextClickListener: () -> Unit, onHeartClick: (CheckView) -> Unit) {
        with(viewBinding.itemExpanded) {
            // Lowercases outstanding with the default locale before matching, so "Top" and "TOP"
            // both give SPOTLIGHT; unknown or null values hide the ribbon.
            val ribbonText: String? = when (vendor.outstanding?.lowercase(Locale.getDefault())) {
                "top" -> "SPOTLIGHT"
                "silver" -> "FEATURED"
                "featured" -> "PRO"
                else -> null
            }

            if (ribbonText != null) {
                tvRibbon.text = ribbonText
                tvRibbon.visible()
            } else {
                tvRibbon.gone()
            }

            // Null counts are treated as zero, so each badge shows only for a positive count.
            hasVideo.visibleOrGone((vendor.numVideos ?: 0) > 0)
            has3DTour.visibleOrGone((vendor.num3DTours ?: 0) > 0)

            val isFavorite = vendor.isFavorite == true
            // Reflects isFavorite, with null treated as not favourite; the click callback receives
            // the heart view itself so the caller can change its state.
            heart.setChecked(isFavorite, false)
            heart.setOnClickListener {
                onHeartClick(heart)
            }

            tvVendorName.text = vendor.companyName

            // With no reviews object, the run branch below hides the rating, the count and the
            // star.
            vendor.reviews?.apply {
                with(rating) {
                    // A null or zero ratio hides the rating; otherwise calculateRating turns the
                    // percentage into a one-decimal value.
                    if ((reviewsRatio ?: 0) > 0) {
                        val ratingValue = calculateRating(vendor)
                        rating.text = ratingValue.toString()
                        rating.visible()
                    } else {
                        gone()
                    }
                }
                if (reviewsVisibleForVendor == true) {
                    numReviews?.let {
                        // The count arrives as a string: "0" and empty hide it, non-numeric text
                        // hides it through the NumberFormatException branch, and "12" shows as
                        // "(12)".
                        if (it != "0" && it.isNotEmpty()) {
                            try {
                                val numValue: Int = it.toInt()
                                viewBinding.itemExpanded.numReviews.text = String.format("(%d)", numValue)
                                viewBinding.itemExpanded.numReviews.visible()
                            } catch (ex: NumberFormatException) {
                                viewBinding.itemExpanded.numReviews.gone()
                            }
                        } else {
                            viewBinding.itemExpanded.numReviews.gone()
                        }
                    } ?: viewBinding.itemExpanded.numReviews.gone()
                } else {
                    viewBinding.itemExpanded.numReviews.gone()
                }
                // The star shows when at least one of rating or count ended up visible.
                reviewsStar.visibleOrGone(rating.visibility == View.VISIBLE || viewBinding.itemExpanded.numReviews.visibility == View.VISIBLE)
            } ?: run {
                rating.gone()
                viewBinding.itemExpanded.numReviews.gone()
                reviewsStar.gone()
            }

            // Runs after layout so containerReviews has its measured width, which becomes the
            // first-line indent of the location text.
            containerReviews.post {
                // Builds "category · town, province". The province is added only when a town is
                // present, so category "Florist", town "Nice", province "Alpes" gives "Florist ·
                // Nice, Alpes", while a missing town drops the province too.
                var locationSector = if (vendor.categoryName.isNullOrEmpty().not()) {
                    vendor.categoryName
                } else {
                    ""
                }
                if (vendor.townName.isNullOrEmpty().not()) {
                    locationSector = if (locationSector.isNullOrEmpty().not()) {
                        "$locationSector · ${vendor.townName}"
                    } else {
                        vendor.townName
                    }
                    if (vendor.provinceName.isNullOrEmpty().not()) {
                        locationSector = if (locationSector.isNullOrEmpty().not()) {
                            "$locationSector, ${vendor.provinceName}"
                        } else {
                            vendor.provinceName
                        }
                    }
                }
                if (!locationSector.isNullOrEmpty()) {
                    // When the reviews block has width, the text starts with a separator so it
                    // reads as a continuation of the rating line; with zero width there is nothing
                    // to follow and the indent is zero too.
                    var text = if (containerReviews.width > 0) {
                        " · $locationSector"
                    } else {
                        locationSector
                    }
                    // Indent the first line so the text starts after the reviews block
                    val numSpaces = containerReviews.width
                    val span = LeadingMarginSpan.Standard(numSpaces, 0)
                    val spaces = SpannableString(text)
                    spaces.setSpan(span, 0, spaces.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    tvSectorLocation.text = spaces
                    tvSectorLocation.visible()
                } else {
                    tvSectorLocation.gone()
                }
            }


            // A null discount counts as zero; a discount of 15 shows as "-15%".
            if ((vendor.discount ?: 0) > 0) {
                dealDiscount.text = "-${vendor.discount}%"
                dealDiscount.visible()
            } else {
                dealDiscount.gone()
            }

            // Exactly one promo uses the singular string resource and any other non-null, non-zero
            // value uses the plural one; null and 0 hide both the count and the icon.
            when (vendor.numPromos) {
                null, 0 -> {
                    numDeals.gone()
                    dealIcon.gone()
                }

                1 -> {
                    numDeals.text = numDeals.context.getString(R.string.num_promotion, vendor.numPromos)
                    numDeals.visible()
                    dealIcon.visible()
                }

                else -> {
                    numDeals.text = numDeals.context.getString(R.string.num_promotions, vendor.numPromos)
                    numDeals.visible()
                    dealIcon.visible()
                }
            }
            // The deal container shows when either the promo count or the discount is visible.
            containerDeal.visibleOrGone(numDeals.visibility == View.VISIBLE || dealDiscount.visibility == View.VISIBLE)
            summary.visibleOrGone(vendor.companySummary.isNullOrEmpty().not())

            // Expansion state is stored on the vendor model, so a rebind of the same model keeps
            // an expanded snippet open. Once it is expanded, the limit is lifted and no expand
            // action is offered.
            if (vendor.isVendorSnippetExpanded) {
                summary.vendorSnippetExpanded = {
                    true
                }
                summary.maxLines = Int.MAX_VALUE
                summary.onExpandClick = null
            } else {
                // The lambda reads the flag at call time instead of copying it, so it reflects a
                // later expansion made by onExpandClick.
                summary.vendorSnippetExpanded = {
                    vendor.isVendorSnippetExpanded
                }
                summary.maxLines = defaultSnippetLines
                // Marks the model expanded first so later binds take the branch above, then lifts
                // the line limit and sets the text again under the new limit.
                summary.onExpandClick = {
                    vendor.isVendorSnippetExpanded = true
                    summary.maxLines = Int.MAX_VALUE
                    summary.text = vendor.companySummary
                }
            }
            summary.text = vendor.companySummary
            summary.onTextClick = onTextClickListener

            if (vendor.guests.isNullOrEmpty()) {
                containerGuests.gone()
            } else {
                containerGuests.visible()
                tvGuests.text = vendor.guests
            }

            // Visibility depends on price alone; priceText is set alongside it even when it is
            // null or empty.
            if (vendor.price.isNullOrEmpty()) {
                containerPrice.gone()
            } else {
                containerPrice.visible()
                tvPriceText.text = vendor.priceText
                tvPrice.text = vendor.price
            }

            // Copies every click tracking field into a fresh ProvidersTrackingParams and passes it
            // with the button URL; with no trackingParams, every field is null.
            btnDetails.setOnClickListener {
                vendorsView.trackVendorView(vendor.buttonUrl, ProvidersTrackingParams(
                        Click(
                                companyId = vendor.trackingParams?.click?.companyId,
                                storeFrontId = vendor.trackingParams?.click?.storeFrontId,
                                originId = vendor.trackingParams?.click?.originId,
                                category = vendor.trackingParams?.click?.category,
                                action = vendor.trackingParams?.click?.action,
                                label = vendor.trackingParams?.click?.label,
                                value = vendor.trackingParams?.click?.value,
                                nonInteractor = vendor.trackingParams?.click?.nonInteractor,
                                customDimensions = vendor.trackingParams?.click?.customDimensions)
                ))
            }

            vpPhotos.apply {

                // Pages are the image URLs plus the link background, when present, appended as the
                // last page. For example, three URLs and a background give four pages.
                // toMutableList makes a new list, so the add leaves the model's urlList as it was.
                // Without a urlList the pager gets a single page holding mainPhoto, which may be
                // null.
                val root: List<String?> = vendor.images?.urlList?.toMutableList().also {
                    val background = vendor.images?.link?.background
                    if (it != null && background != null) {
                        it.add(background)
                    }
                }
                        ?: listOf(vendor.mainPhoto)
                adapter = PhotoPagerAdapter(
                        root,
                        vendor.images?.link?.title,
                        vendor.images?.link?.icon,
                        onTextClickListener
                )
            }
            // The indicator is synced after the adapter is set; its count falls back to 0 when
            // there is no adapter.
            pivPhotos.setSelection(vpPhotos.currentItem)
            pivPhotos.setCount(vpPhotos.adapter?.count ?: 0)
            // Remove before add so repeated binds keep exactly one registration of the listener.
            vpPhotos.removeOnPageChangeListener(photoPageListener)
            vpPhotos.addOnPageChangeListener(photoPageListener)

            tvAvailability.text = vendor.availability?.label
            containerDates.visibleOrGone(vendor.availability != null)

            // Applies a 12 dp top margin to containerMain only when guests, price or dates are
            // visible, otherwise 0. The cast requires containerMain to sit in a LinearLayout.
            val topMargin = dpToPx(12f)
            val actualMargin = if (
                    containerGuests.visibility == View.VISIBLE || containerPrice.visibility == View.VISIBLE || containerDates.visibility == View.VISIBLE) topMargin else 0
            val params = viewBinding.itemExpanded.containerMain.layoutParams as LinearLayout.LayoutParams
            params.setMargins(0, actualMargin, 0, 0)
            containerMain.layoutParams = params
        }
    }

    fun bindDisposition(vendor: Provider.Vendor) {
        with(viewBinding.itemDisposition) {
            tvNameDisposition.text = vendor.companyName
            // Same category, town and province joining as in bindVendor, but done at once and
            // without an indent; empty parts are skipped, and the result may be an empty string.
            var locationNSector = ""
            if (vendor.categoryName.isNullOrEmpty().not()) {
                locationNSector += vendor.categoryName
            }
            if (vendor.townName.isNullOrEmpty().not()) {
                locationNSector = if (locationNSector.isNotEmpty()) {
                    "$locationNSector · ${vendor.townName}"
                } else {
                    vendor.townName.orEmpty()
                }
                if (vendor.provinceName.isNullOrEmpty().not()) {
                    locationNSector = if (locationNSector.isNotEmpty()) {
                        "$locationNSector, ${vendor.provinceName}"
                    } else {
                        vendor.provinceName.orEmpty()
                    }
                }
            }
            tvLocation.text = locationNSector
            tvSummary.text = vendor.companySummary
            // The placeholder is shown up front and hidden only by the success callback. The
            // failure callback shows it again, and with no mainPhoto no load starts, so it stays
            // visible.
            ivPlaceholderDisposition.visible()
            if (!vendor.mainPhoto.isNullOrEmpty()) {
                photo.loadImageWithCallbacks(
                        vendor.mainPhoto,
                        {
                            ivPlaceholderDisposition.gone()
                        },
                        {
                            ivPlaceholderDisposition.visible()
                        })
            }
        }

    }

    fun bindSuggestNearTitle(textTitle: String?) {
        with(viewBinding.itemSuggestNearTitle) {
            // Sets the title as given; a null title clears the text.
            tvNearTitle.text = textTitle
        }
    }


    fun bindSuggestNearItem(dLink: Provider.Vendor.Item?, vendorsView: VendorsView2?) {
        // Builds the near-item label. With a count, the title and count are joined by four spaces
        // and only the count part gets grey3 at 0.8 size. Title "Venues" with count "25" gives
        // "Venues    25", with the count spans over indices 10 to 12. The offset text.length + 4
        // must match the four spaces in the template.
        fun createSpannable(text: String, textColor: Int, count: String?): Spannable {
            var spannable = SpannableString(text)
            spannable.setSpan(ForegroundColorSpan(textColor), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spannable.setSpan(RelativeSizeSpan(1.0f), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            if (!count.isNullOrEmpty()) {
                val textNear = "$text    $count"
                spannable = SpannableString(textNear)
                val aux = text.length + 4
                val spanColor = ForegroundColorSpan(MainApplication.context.color(R.color.color_grey3))
                spannable.setSpan(spanColor, aux, aux + count.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                val sizeSpan = RelativeSizeSpan(0.8f)
                spannable.setSpan(sizeSpan, aux, aux + count.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannable
        }
        // A null item leaves this sub-layout as it was bound before.
        dLink?.let {
            with(viewBinding.itemSuggestNearItem) {
                val context = MainApplication.context
                val textNear = dLink.title ?: ""
                val spannable = createSpannable(textNear, context.color(R.color.color_grey4), dLink.counter)
                tvNearValue.text = spannable
                // Tapping passes the item URL to showSortOrder; a null or empty URL, or a null
                // view, makes the tap do nothing.
                viewBinding.itemSuggestNearItem.root.setOnClickListener {
                    val url = dLink.url
                    if (url.isNullOrEmpty().not()) {
                        vendorsView?.showSortOrder(url!!)
                    }
                }
            }
        }
    }

    fun bindSuggestButton(dLink: DirectoryLink?, vendorsView: VendorsView2?) {
        // Appends the counter in brackets when it is non-empty, e.g. title "Bands" and counter "8"
        // give "Bands (8)"; otherwise returns the title alone, which may be null.
        fun bindTitle(dLink: DirectoryLink?): String? {
            return if (dLink?.counter.isNullOrEmpty().not()) {
                "${dLink?.title} (${dLink?.counter})"
            } else {
                dLink?.title
            }
        }
        // A null link binds nothing; the click works as in bindSuggestNearItem, so only a
        // non-empty URL reaches showSortOrder.
        dLink?.let {
            viewBinding.itemSuggestButton.btnSuggest.text = bindTitle(dLink)
            viewBinding.itemSuggestButton.btnSuggest.setOnClickListener {
                val url = dLink.url
                if (url.isNullOrEmpty().not()) {
                    vendorsView?.showSortOrder(url!!)
                }
            }
        }
    }

    fun bindSuggestHeader(vendor: Provider.Vendor) {
        with(viewBinding.itemSuggestHeader) {
            tvSuggestHeader.text = vendor.pinLocationText
            // 0 means no drawable matched the name, so the image is cleared.
            val mediaId = MainApplication.context.getResourceIdFromDrawable(vendor.pinLocationIcon)
            if (mediaId != 0) {
                ivSuggestHeader.setImageResource(mediaId)
            } else {
                ivSuggestHeader.setImageDrawable(null)
            }
        }
    }

    /**
     * Each show*Only method makes one of the six sub-layouts visible and hides the other five.
     * bind calls one before the matching bind* method, so a reused binding never shows two states
     * at once.
     */
    fun showExpandedOnly() {
        viewBinding.itemExpanded.root.visible()
        viewBinding.itemDisposition.root.gone()
        viewBinding.itemSuggestHeader.root.gone()
        viewBinding.itemSuggestButton.root.gone()
        viewBinding.itemSuggestNearTitle.root.gone()
        viewBinding.itemSuggestNearItem.root.gone()
    }

    fun showDispositionOnly() {
        viewBinding.itemExpanded.root.gone()
        viewBinding.itemDisposition.root.visible()
        viewBinding.itemSuggestHeader.root.gone()
        viewBinding.itemSuggestButton.root.gone()
        viewBinding.itemSuggestNearTitle.root.gone()
        viewBinding.itemSuggestNearItem.root.gone()
    }

    fun showSuggestHeaderOnly() {
        viewBinding.itemExpanded.root.gone()
        viewBinding.itemDisposition.root.gone()
        viewBinding.itemSuggestHeader.root.visible()
        viewBinding.itemSuggestButton.root.gone()
        viewBinding.itemSuggestNearTitle.root.gone()
        viewBinding.itemSuggestNearItem.root.gone()
    }

    fun showSuggestButtonOnly() {
        viewBinding.itemExpanded.root.gone()
        viewBinding.itemDisposition.root.gone()
        viewBinding.itemSuggestHeader.root.gone()
        viewBinding.itemSuggestButton.root.visible()
        viewBinding.itemSuggestNearTitle.root.gone()
        viewBinding.itemSuggestNearItem.root.gone()
    }

    fun showSuggestNearTitleOnly() {
        viewBinding.itemExpanded.root.gone()
        viewBinding.itemDisposition.root.gone()
        viewBinding.itemSuggestHeader.root.gone()
        viewBinding.itemSuggestButton.root.gone()
        viewBinding.itemSuggestNearTitle.root.visible()
        viewBinding.itemSuggestNearItem.root.gone()
    }

    fun showSuggestNearItemOnly() {
        viewBinding.itemExpanded.root.gone()
        viewBinding.itemDisposition.root.gone()
        viewBinding.itemSuggestHeader.root.gone()
        viewBinding.itemSuggestButton.root.gone()
        viewBinding.itemSuggestNearTitle.root.gone()
        viewBinding.itemSuggestNearItem.root.visible()
    }

    /**
     * Null vendor, reviews or ratio return 0. A ratio of 87 gives 87 * 5 / 100 = 4.35; times 10
     * that is 43.5, truncated to 43, so the result is 4.3. Because of the truncation, 4.39 never
     * rounds up to 4.4.
     */
    fun calculateRating(vendor: Provider.Vendor?): Float {
        var rating = 0f

        val ratingValue = vendor?.reviews?.reviewsRatio ?: return rating

        // Percentage to a 0-5 scale, truncated to one decimal
        val ratingPercentValue: Float = ratingValue * 5f / 100
        val roundedRating = (ratingPercentValue * 10).toInt()
        rating = roundedRating / 10f

        return rating
    }
}
