/*
 * Renders a website card that has been created: a title, a URL, an HTML subtitle, an optional
 * image area and copy, edit and share buttons. The constructor inflates the layout into this view.
 * Each text property reads or writes its child view directly, so only the image URLs, the copied
 * flag and the actions hold their own state. The horizontalLayout setter inflates a ViewStub to
 * make the image area, and image URLs reach only views that already exist, so set horizontalLayout
 * before the URLs.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import net.wellavik.launcher.presentation.ColorIds
import net.wellavik.launcher.presentation.LayoutIds
import net.wellavik.launcher.presentation.StringIds
import net.wellavik.launcher.presentation.ViewIds
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.setHtml
import net.wellavik.planner.ui.databinding.CardImagesAltBinding
import net.wellavik.planner.ui.databinding.CardImagesBinding

class WebsitesCreatedLayout : ConstraintLayout {
    @LayoutRes
    private val layoutId: Int = LayoutIds.WEB_CREATED_LAYOUT
    /**
     * Assigned only by the horizontalLayout setter and null until the stub is inflated, so the
     * image setters skip it until then.
     */
    private var imagesBinding: CardImagesBinding? = null
    private var imagesAltBinding: CardImagesAltBinding? = null

    var horizontalLayout: Boolean = false
        set(value) {
            // Inflates the image stub and keeps only the binding that matches the chosen layout
            findViewById<ViewStub>(ViewIds.VIEW_STUB)?.let { view ->
                view.layoutResource = if (value) LayoutIds.WEB_LAYOUT_HORIZONTAL_IMAGE else LayoutIds.WEB_LAYOUT_VERTICAL_IMAGE
                // A ViewStub inflates only once and removes itself from its parent when it does,
                // so this block runs only on a set that still finds the stub.
                view.inflate().also { inflated ->
                    val vertical = CardImagesBinding.bind(inflated)
                    // Both bindings are bound to the same inflated view. When value is true
                    // imagesBinding is kept, otherwise imagesAltBinding, and the other stays null.
                    val horizontal = CardImagesAltBinding.bind(inflated)
                    imagesBinding = if (value) vertical else null
                    imagesAltBinding = if (value.not()) horizontal else null
                }
            }
            field = value
        }

    var smallImageUrl: String? = null
        set(value) {
            // The URL is loaded only into bindings that exist now. The stored field is not
            // replayed when horizontalLayout inflates the images later.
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

    var copied: Boolean = false
        set(value) {
            field = value
            // True picks the copied text and background, false the copy ones. copyTitle writes the
            // same button, so whichever setter runs last decides its text.
            val text = if (value) StringIds.STRING_COPIED else StringIds.STRING_COPY
            val color = if (value) ColorIds.COLOR_COPIED_BACKGROUND else ColorIds.COLOR_COPY_BACKGROUND
            findViewById<TextView>(ViewIds.COPY_BUTTON)?.text = context?.getString(text)
            findViewById<ConstraintLayout>(ViewIds.VIEW_GROUP)?.setBackgroundResource(color)
        }
    var subtitle: String?
        get() = findViewById<TextView>(ViewIds.SUBTITLE)?.text.toString()
        set(value) {
            findViewById<TextView>(ViewIds.SUBTITLE)?.setHtml(value)
        }

    var urlTitle: String?
        get() = findViewById<TextView>(ViewIds.URL)?.text.toString()
        set(value) {
            findViewById<TextView>(ViewIds.URL)?.text = value
        }

    var title: String?
        get() = findViewById<TextView>(ViewIds.TITLE)?.text.toString()
        set(value) {
            findViewById<TextView>(ViewIds.TITLE)?.text = value
        }

    /**
     * These are read at click time by the listeners set in the constructor, so they can be swapped
     * at any point. A null action makes the click do nothing.
     */
    var copyAction: (() -> Unit)? = null
    var editAction: (() -> Unit)? = null
    var shareAction: (() -> Unit)? = null

    var copyTitle: String?
        get() = findViewById<TextView>(ViewIds.COPY_BUTTON)?.text.toString()
        set(value) {
            findViewById<TextView>(ViewIds.COPY_BUTTON)?.text = value
        }

    var editTitle: String?
        get() = findViewById<TextView>(ViewIds.EDIT_BUTTON)?.text.toString()
        set(value) {
            findViewById<TextView>(ViewIds.EDIT_BUTTON)?.text = value
        }

    var shareTitle: String?
        get() = findViewById<TextView>(ViewIds.SHARE_BUTTON)?.text.toString()
        set(value) {
            findViewById<TextView>(ViewIds.SHARE_BUTTON)?.text = value
        }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        tag = layoutId
        // Inflates the layout with this view as parent, so every findViewById in the properties
        // resolves against these children. This must come before the listener wiring below.
        View.inflate(context, layoutId, this)

        findViewById<TextView>(ViewIds.COPY_BUTTON)?.setOnClickListener { copyAction?.invoke() }
        findViewById<TextView>(ViewIds.EDIT_BUTTON)?.setOnClickListener { editAction?.invoke() }
        findViewById<TextView>(ViewIds.SHARE_BUTTON)?.setOnClickListener { shareAction?.invoke() }

        // This is registered before any inflate, so when horizontalLayout inflates the stub, the
        // image area also runs editAction.
        findViewById<ViewStub>(ViewIds.VIEW_STUB)?.setOnInflateListener { _, view -> view.setOnClickListener { editAction?.invoke() } }
    }

    /**
     * This is the XML inflation constructor, and it passes 0 as the default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
}
