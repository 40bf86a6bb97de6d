/*
 * RecyclerView adapter that shows website items in one of two card layouts and reports taps
 * through onItemClick. Each item's isHorizontal flag picks the layout. getItemViewType maps the
 * flag to a WebsiteViewType ordinal, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder fills it and sets the click listener. The adapter owns its item list, and
 * setItems replaces that list wholesale.
 */
package net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.websites.WebsiteItemEntity
import net.wellavik.launcher.presentation.LayoutIds
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.CardImagesAltViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.CardImagesViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.bindCardImages
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.bindCardImagesAlt
import net.wellavik.planner.ui.databinding.CardImagesAltBinding
import net.wellavik.planner.ui.databinding.CardImagesBinding
import net.wellavik.planner.ui.viewholders.SimpleViewHolder

class WebsitesEmptyAdapter(private val items : MutableList<WebsiteItemEntity> = mutableListOf()) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClick: ((WebsiteItemEntity) -> Unit)? = null


    /**
     * Copies into the adapter's own list but sends no notify call, so the caller has to notify the
     * RecyclerView for the change to show.
     */
    fun setItems(items: List<WebsiteItemEntity>) {
        this.items.clear()
        this.items.addAll(items)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * For example, an item with isHorizontal true gives 0, the ordinal of HORIZONTAL, and false
     * gives 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].isHorizontal) {
            WebsiteViewType.HORIZONTAL.ordinal
        } else {
            WebsiteViewType.VERTICAL.ordinal
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]

        when (viewHolder) {
            is CardImagesViewHolder -> {
                viewHolder.bindCardImages(item)
            }
            is CardImagesAltViewHolder -> {
                viewHolder.bindCardImagesAlt(item)
            }
        }

        with (viewHolder.itemView) {
            // The listener is set again on every bind, so it captures the item now at this
            // position rather than one from a recycled row.
            setOnClickListener { onItemClick?.invoke(item)}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == WebsiteViewType.HORIZONTAL.ordinal) {
            val binding = CardImagesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            CardImagesViewHolder(binding)
        } else if (viewType == WebsiteViewType.VERTICAL.ordinal) {
            val binding = CardImagesAltBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            CardImagesAltViewHolder(binding)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(LayoutIds.itemEmpty, parent, false)
            SimpleViewHolder(view)
        }
    }

    /**
     * The ordinals serve as the view type ids, so reordering these entries changes which layout
     * each id inflates.
     */
    enum class WebsiteViewType {

        HORIZONTAL,
        VERTICAL
    }

    override fun equals(other: Any?) = this === other ||
        (other is WebsitesEmptyAdapter) &&
        (items == other.items)

    override fun hashCode() = items.hashCode()

    override fun toString() = """
        WebsitesEmptyAdapter(items=$items)
    """.trimIndent()
}
