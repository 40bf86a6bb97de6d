/*
 * Fills a card for an existing website: HTML caption, edit and share links, a link URL split over
 * two labels, and two images. The images go into a layout inflated once from a ViewStub.
 * setCustomized must be called before the image setters, since they load only into the binding it
 * creates. Later calls find no stub and change only the stored flag.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.weddingwebsite.viewholder

import android.net.Uri
import android.view.View
import android.view.ViewStub
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.setHtml
import net.wellavik.planner.multi.home.HomeIds
import net.wellavik.planner.multi.home.HomeLayouts
import net.wellavik.planner.multi.home.databinding.ConstraintBarrierBinding
import net.wellavik.planner.ui.databinding.CardImagesAltBinding
import net.wellavik.planner.ui.databinding.CardImagesBinding

internal class WeddingWebsiteViewHolder(view: View) {
    private val viewBinding = ConstraintBarrierBinding.bind(view)
    private var horizontalBinding: CardImagesBinding? = null
    private var verticalBinding: CardImagesAltBinding? = null
    private var description: String? = null
    private var customized: Boolean = false
    private var imageUrl: String? = null
    private var secondaryImageUrl: String? = null
    private var onEditClick: (() -> Unit)? = null
    private var onShareClick: (() -> Unit)? = null

    fun setImageUrl(url: String?) {
        // Only the binding chosen by setCustomized is non-null, so the image loads into one layout
        // or, before setCustomized, into none.
        horizontalBinding?.bigImage?.loadUrl(url)
        verticalBinding?.bigImage?.loadUrl(url)
        imageUrl = url
    }

    fun setDescription(text: String?) {
        viewBinding.caption.setHtml(text)
        description = text
    }

    fun setEditLabel(label: String?) {
        viewBinding.primaryLink.text = label
    }

    fun setCustomized(customized: Boolean) {
        viewBinding.root.findViewById<ViewStub>(HomeIds.layoutStub)?.apply {
            // Customized selects the custom layout used as CardImagesBinding; otherwise the
            // default layout is used as CardImagesAltBinding.
            layoutResource = if (customized) HomeLayouts.customLayout else HomeLayouts.defaultLayout
            val view = inflate()
            // Both bindings are bound to the inflated view; only the one matching the layout is kept
            horizontalBinding = CardImagesBinding.bind(view).takeIf { customized }
            verticalBinding = CardImagesAltBinding.bind(view).takeUnless { customized }
        }

        this.customized = customized
    }

    fun setOnEditClick(onClick: (() -> Unit)?) {
        // The callback is captured per call; a null one still leaves a listener that does nothing.
        viewBinding.primaryLink.setOnClickListener { onClick?.invoke() }
        onEditClick = onClick
    }

    fun setOnShareClick(onClick: (() -> Unit)?) {
        viewBinding.secondaryLink.setOnClickListener { onClick?.invoke() }
        onShareClick = onClick
    }

    fun setShareText(text: String?) {
        viewBinding.secondaryLink.text = text
    }

    fun setSecondaryImageUrl(url: String?) {
        horizontalBinding?.smallImage?.loadUrl(url)
        verticalBinding?.smallImage?.loadUrl(url)
        secondaryImageUrl = url
    }

    // Shows the url without its last path segment in the small label and the segment itself in the big one
    fun setLinkUrl(url: String?) {
        // A null url gives a null uri and segment, so both labels are cleared.
        val uri = url?.let { Uri.parse(it) }
        val message = uri?.lastPathSegment
        // Example: for "host/site/home" the segment is "home", so the small label shows
        // "host/site/" and the big one "home". If the url does not end with the segment,
        // removeSuffix leaves it whole.
        viewBinding.titleText.text = if (message != null) url?.removeSuffix(message) else null
        viewBinding.subtitleText.text = message
    }
}
