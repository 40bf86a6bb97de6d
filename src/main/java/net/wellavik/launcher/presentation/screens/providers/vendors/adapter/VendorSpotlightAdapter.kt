/*
 * Shows vendor spotlight cards in a RecyclerView, taking each item, the item count and all click
 * handling from the VendorsView2 presenter instead of keeping a list itself. onCreateViewHolder
 * inflates a card, and the holder's init wires its views and listeners once. onBindViewHolder then
 * asks the presenter for the item at that position and fills in the photo, name, stars and review
 * count. Tapping a card opens the item's url in the presenter's web view, while the
 * request-pricing button reports the item's buttonUrl and parsed tracking params to the presenter.
 */
package net.wellavik.launcher.presentation.screens.providers.vendors.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import mx.com.wellavik.launcher.R
import net.wellavik.data.network.models.vendors.ProvidersTrackingParams
import net.wellavik.launcher.MainApplication
import net.wellavik.launcher.presentation.core.view.WWImageView
import net.wellavik.launcher.presentation.screens.providers.VendorsView2
import net.wellavik.launcher.presentation.screens.providers.vendors.models.DirectoryVendorMetadata
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.base.interfaces.JsonConverter
import net.wellavik.planner.ui.views.flexibleratingbar.FlexibleRatingBar

/**
 * JsonConverter supplies jsonTo, which openButtonUrl uses to turn an item's raw trackingParams
 * into ProvidersTrackingParams.
 */
class VendorSpotlightAdapter(private val vendorsPresenter: VendorsView2) :
    RecyclerView.Adapter<VendorSpotlightAdapter.SpotlightViewHolder>(), JsonConverter {

    override fun onBindViewHolder(holder: SpotlightViewHolder, position: Int) {
        holder.bindItem(position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SpotlightViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        val bannerView = inflater.inflate(R.layout.item_list_vendor_spotlights_child, viewGroup, false)
        return SpotlightViewHolder(bannerView)
    }

    /**
     * The count is whatever the presenter's getSelectedPosition returns, and positions from 0 up
     * to that value are then requested from getSpotlightItem.
     */
    override fun getItemCount() = vendorsPresenter.getSelectedPosition()

    inner class SpotlightViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        // These lateinit views are assigned by setViews during init, so they are set before any
        // bind or click reaches them.
        lateinit var ivSpotlight: WWImageView
        lateinit var vendorNameSpotlight: TextView
        lateinit var ratingBarSpotlight: FlexibleRatingBar
        lateinit var numReviewsSpotlight: TextView

        init {
            setViews()

            // The holder listens for clicks on the whole card, while the request-pricing button
            // gets its own listener in setViews.
            itemView.setOnClickListener(this@SpotlightViewHolder)
        }

        override fun onClick(view: View) {
            // adapterPosition is read at click time, so the lookup uses the card's current
            // position rather than the one it had when bound.
            val spotlightItem = vendorsPresenter.getSpotlightItem(adapterPosition)
            spotlightItem?.url?.let { url -> vendorsPresenter.showWebView(url) }
        }

        fun bindItem(position: Int) {
            val spotlightItem = vendorsPresenter.getSpotlightItem(position)
            // The image is made visible first because a recycled holder may have hidden it for an
            // earlier item. The first load callback keeps it shown and the second hides it, and a
            // null or empty photo hides it directly.
            ivSpotlight.visible()
            val mainPhoto = spotlightItem?.mainPhoto
            if (!mainPhoto.isNullOrEmpty()) {
                ivSpotlight.loadImageWithCallbacks(
                    mainPhoto,
                    { ivSpotlight.visible() },
                    { ivSpotlight.gone() }
                )
            } else {
                ivSpotlight.gone()
            }
            vendorNameSpotlight.text = spotlightItem?.companyName
            // Rating and review count are hidden when the item carries no reviews
            if (spotlightItem?.reviews == null) {
                ratingBarSpotlight.gone()
                numReviewsSpotlight.gone()
            }
            // Every branch below sets both views to visible or gone, so a recycled holder never
            // keeps the previous item's rating or count.
            spotlightItem?.reviews?.let { reviews ->
                val resultsRatio = reviews.reviewsRatio ?: 0
                val showStarsInResultsList = reviews.showStarsInResultsList == true

                // Stars need both the flag and a positive ratio, and a null ratio counts as 0,
                // which hides them.
                if (showStarsInResultsList && resultsRatio > 0) {
                    ratingBarSpotlight.visible()
                    ratingBarSpotlight.onRatingBarChangeListener = null
                    ratingBarSpotlight.rating = computeRating(spotlightItem)
                } else {
                    ratingBarSpotlight.gone()
                }

                val reviewsVisibleForVendor = reviews.reviewsVisibleForVendor == true
                if (reviewsVisibleForVendor) {
                    val numReviews = reviews.numReviews

                    // numReviews is text, so only the exact string "0" is filtered here; any
                    // non-numeric value fails in toInt and the catch hides the count.
                    if (!numReviews.isNullOrEmpty() && numReviews != "0") {
                        try {
                            val numReviewsInt = numReviews.toInt()
                            // numReviewsInt picks the plural form for the current locale, and the
                            // int and the original string are both passed as format arguments.
                            val parsedString = MainApplication.context.resources.getQuantityString(
                                R.plurals.vendor_reviews, numReviewsInt, numReviewsInt, numReviews)
                            numReviewsSpotlight.visible()
                            numReviewsSpotlight.text = parsedString
                        } catch (e: NumberFormatException) {
                            numReviewsSpotlight.gone()
                        }
                    } else {
                        numReviewsSpotlight.gone()
                    }
                } else {
                    numReviewsSpotlight.gone()
                }
            }
        }

        // Maps a 0–100 ratio onto five stars: 87 gives 87 * 5 = 435, converted to float before
        // dividing, so the result is 4.35. A missing item or ratio gives 0.
        fun computeRating(spotlightItem: DirectoryVendorMetadata.SpotlightItem?): Float {
            val ratio = spotlightItem?.reviews?.reviewsRatio ?: 0
            return (ratio * 5).toFloat() / 100
        }

        fun openButtonUrl() {
            val spotlightItem = vendorsPresenter.getSpotlightItem(adapterPosition)
            if (spotlightItem != null) {
                // Nothing is reported when there is no item at the position. buttonUrl is passed
                // even when null, and trackingParams is parsed only when present, otherwise null
                // is passed.
                vendorsPresenter.trackVendorView(spotlightItem.buttonUrl, spotlightItem.trackingParams?.let { it.jsonTo(ProvidersTrackingParams::class) })
            }

        }

        fun setViews() {
            ivSpotlight = itemView.findViewById(R.id.ivSpotlight)
            vendorNameSpotlight = itemView.findViewById(R.id.vendorNameSpotlight)
            ratingBarSpotlight = itemView.findViewById(R.id.ratingBarSpotlight)
            numReviewsSpotlight =  itemView.findViewById(R.id.numReviewsSpotlight)
            // tvRequestPricing is kept in no field; its only listener is set here and routes to
            // openButtonUrl.
            itemView.findViewById<View>(R.id.tvRequestPricing).setOnClickListener { openButtonUrl() }
        }
    }
}
