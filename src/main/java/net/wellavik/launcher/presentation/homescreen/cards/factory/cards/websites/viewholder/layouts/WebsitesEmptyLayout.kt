/*
 * Renders the websites card's empty state: a title, an HTML subtitle, a button and a list of
 * WebsiteItemEntity items backed by WebsitesEmptyAdapter. The constructor inflates the layout,
 * binds the adapter to the list with item spacing and wires the button to buttonAction. Items
 * arrive through set. Item clicks go to onItemSelected, which is stored on the adapter rather than
 * in this view.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.layouts

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.websites.WebsiteItemEntity
import net.wellavik.launcher.presentation.DimenIds
import net.wellavik.launcher.presentation.LayoutIds
import net.wellavik.launcher.presentation.ViewIds
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.WebsitesEmptyAdapter
import net.wellavik.libraries.android.extensions.addSpaceBetweenItems
import net.wellavik.libraries.android.extensions.setHtml

class WebsitesEmptyLayout : ConstraintLayout {
    @LayoutRes
    private val layoutId: Int = LayoutIds.WEB_EMPTY_LAYOUT
    /**
     * Created on first use, at the latest when the constructor binds it to the list. The same
     * instance serves the list, onItemSelected and set.
     */
    val adapter: WebsitesEmptyAdapter by lazy { WebsitesEmptyAdapter() }

    /**
     * This is a member extension, so it can be called on a RecyclerView only from inside this
     * class. The spacing comes from the item-spacing dimension, converted to whole pixels.
     */
    fun RecyclerView.bindAdapter(adapter: WebsitesEmptyAdapter) {
        this.adapter = adapter
        addSpaceBetweenItems(context.resources.getDimensionPixelSize(DimenIds.DIMEN_ITEM_SPACING))
    }

    /**
     * There is no backing field. Reads and writes go to the adapter's onItemClick, so a value set
     * here is the one the adapter invokes.
     */
    var onItemSelected: ((WebsiteItemEntity) -> Unit)?
        get() = adapter.onItemClick
        set(value) {
            adapter.onItemClick = value
        }

    var title: String?
        get() = findViewById<TextView>(ViewIds.EMPTY_TITLE)?.text.toString()
        set(value) {
            findViewById<TextView>(ViewIds.EMPTY_TITLE)?.text = value
        }

    var subtitle: String?
        get() = findViewById<TextView>(ViewIds.EMPTY_SUBTITLE)?.text.toString()
        set(value) {
            findViewById<TextView>(ViewIds.EMPTY_SUBTITLE)?.setHtml(value)
        }

    var buttonTitle: String?
        get() = findViewById<TextView>(ViewIds.EMPTY_BUTTON)?.text.toString()
        set(value) {
            findViewById<TextView>(ViewIds.EMPTY_BUTTON)?.text = value
        }
    var buttonAction: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        tag = layoutId
        View.inflate(context, layoutId, this)
        // If no LIST view is found, the safe call skips binding and the adapter is not created
        // here.
        findViewById<RecyclerView>(ViewIds.LIST)?.bindAdapter(adapter)
        // Clicks read buttonAction when they happen, so it can be set after construction.
        findViewById<TextView>(ViewIds.EMPTY_BUTTON)?.setOnClickListener { buttonAction?.invoke() }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    fun set(items: List<WebsiteItemEntity>) {
        adapter.setItems(items)
        // Replaces the items and then tells the list that everything changed, so every visible row
        // is bound again.
        adapter.notifyDataSetChanged()
    }
}
