/*
 * Fills a website card built from a link-text layout: button text, HTML description and click,
 * plus two images in a layout inflated from a ViewStub. setCustomized must run before setImageUrl
 * and setSecondaryImageUrl. Until then both image bindings are null, and those setters only store
 * the URL without loading it. The stored values are kept in fields alongside the views.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.weddingwebsite.viewholder

import android.view.View
import android.view.ViewStub
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.setHtml
import net.wellavik.planner.multi.home.HomeIds
import net.wellavik.planner.multi.home.HomeLayouts
import net.wellavik.planner.multi.home.databinding.LinkTextStubBinding as CustomWeddingWebsiteBinding
import net.wellavik.planner.ui.databinding.CardImagesAltBinding
import net.wellavik.planner.ui.databinding.CardImagesBinding

internal class CustomWeddingWebsiteViewHolder(view: View) {
    private val viewBinding = CustomWeddingWebsiteBinding.bind(view)
    private var horizontalBinding: CardImagesBinding? = null
    private var verticalBinding: CardImagesAltBinding? = null
    private var description: String? = null
    private var customized: Boolean = false
    private var imageUrl: String? = null
    private var secondaryImageUrl: String? = null
    private var onButtonClick: (() -> Unit)? = null

    fun setImageUrl(url: String?) {
        // The safe calls mean only the binding chosen by setCustomized loads the image; at most
        // one of the two is non-null.
        horizontalBinding?.bigImage?.loadUrl(url)
        verticalBinding?.bigImage?.loadUrl(url)
        imageUrl = url
    }

    fun setButtonText(text: String?) {
        viewBinding.link.text = text
    }

    fun setDescription(text: String?) {
        viewBinding.text.setHtml(text)
        description = text
    }

    fun setCustomized(customized: Boolean) {
        // An Android ViewStub replaces itself in the hierarchy once inflated. A second call
        // therefore finds no stub, keeps the first layout and only updates the flag.
        viewBinding.root.findViewById<ViewStub>(HomeIds.layoutStub)?.apply {
            // Customized cards use the custom layout bound as CardImagesBinding; otherwise the
            // default layout is bound as CardImagesAltBinding.
            layoutResource = if (customized) HomeLayouts.customLayout else HomeLayouts.defaultLayout
            val view = inflate()
            // Both bindings are bound to the inflated view; only the one matching the layout is kept
            horizontalBinding = CardImagesBinding.bind(view).takeIf { customized }
            verticalBinding = CardImagesAltBinding.bind(view).takeUnless { customized }
        }

        this.customized = customized
    }

    fun setOnButtonClick(onClick: (() -> Unit)?) {
        // As with the other click setters, a null callback leaves a no-op listener attached.
        viewBinding.link.setOnClickListener { onClick?.invoke() }
        onButtonClick = onClick
    }

    fun setSecondaryImageUrl(url: String?) {
        horizontalBinding?.smallImage?.loadUrl(url)
        verticalBinding?.smallImage?.loadUrl(url)
        secondaryImageUrl = url
    }
}
