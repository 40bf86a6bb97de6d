/*
 * Renders a website card with a title, an HTML subtitle, an optional image area and a single
 * action button. The constructor inflates the layout into this view, and the text properties go
 * straight to child views. The horizontalLayout setter inflates the image ViewStub once and keeps
 * one of two image bindings. Image URLs only reach bindings that already exist, so
 * horizontalLayout must be set first. Both the button and the inflated image area run
 * buttonAction.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.launcher.presentation.LayoutIds
import net.wellavik.launcher.presentation.ViewIds
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.setHtml
import net.wellavik.planner.ui.databinding.CardImagesAltBinding
import net.wellavik.planner.ui.databinding.CardImagesBinding

class WebsitesCustomLayout : ConstraintLayout {
    @LayoutRes
    private val layoutId: Int = LayoutIds.WEB_CUSTOM_LAYOUT
    private var imagesBinding: CardImagesBinding? = null
    private var imagesAltBinding: CardImagesAltBinding? = null

    var horizontalLayout: Boolean = false
        set(value) {
            // Inflates the image stub and keeps only the binding that matches the chosen layout
            findViewById<ViewStub>(ViewIds.VIEW_STUB)?.let { view ->
                view.layoutResource = if (value) LayoutIds.WEB_LAYOUT_HORIZONTAL_IMAGE else LayoutIds.WEB_LAYOUT_VERTICAL_IMAGE
                view.inflate().also { inflated ->
                    val vertical = CardImagesBinding.bind(inflated)
                    val horizontal = CardImagesAltBinding.bind(inflated)
                    // When value is true imagesBinding is kept, otherwise imagesAltBinding. The
                    // other stays null, so the image setters below touch only one set of views.
                    imagesBinding = if (value) vertical else null
                    imagesAltBinding = if (value.not()) horizontal else null
                }
            }
            field = value
        }

    var smallImageUrl: String? = null
        set(value) {
            // Safe calls make this a no-op until the stub is inflated. The value is still stored
            // but is not applied again afterwards.
            imagesBinding?.smallImage?.loadUrl(value)
            imagesAltBinding?.smallImage?.loadUrl(value)
            field = value
        }

    var bigImageUrl: String? = null
        set(value) {
            imagesBinding?.bigImage?.loadUrl(value)
            imagesAltBinding?.bigImage?.loadUrl(value)
            field = value
        }
    var subtitle: String?
        get() = findViewById<TextView>(ViewIds.SUBTITLE)?.text.toString()
        set(value) {
            // The value goes through setHtml rather than plain text, while the getter returns the
            // view's current text as a string.
            findViewById<TextView>(ViewIds.SUBTITLE)?.setHtml(value)
        }

    var title: String?
        get() = findViewById<TextView>(ViewIds.TITLE)?.text.toString()
        set(value) {
            findViewById<TextView>(ViewIds.TITLE)?.text = value
        }

    /**
     * Read when the button or image area is clicked, so it can change after construction. A null
     * value ignores the click.
     */
    var buttonAction: (() -> Unit)? = null
    var buttonTitle: String?
        get() = findViewById<AppCompatButton>(ViewIds.BUTTON)?.text.toString()
        set(value) {
            findViewById<AppCompatButton>(ViewIds.BUTTON)?.text = value
        }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        tag = layoutId
        View.inflate(context, layoutId, this)

        findViewById<AppCompatButton>(ViewIds.BUTTON)?.setOnClickListener { buttonAction?.invoke() }

        // The listener sits on the stub now and fires when horizontalLayout inflates it, so the
        // whole image area acts like the button.
        findViewById<ViewStub>(ViewIds.VIEW_STUB)?.setOnInflateListener { _, view ->
            view.setOnClickListener {
                buttonAction?.invoke()
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
}
