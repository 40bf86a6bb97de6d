/*
 * Shows a list of website cards in a RecyclerView. Each item's isHorizontal flag picks one of two
 * card layouts through the LayoutType ordinal. onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder fills it through the binder for that holder type. Clicks are reported
 * through onItemClick.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.weddingwebsite

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.websites.WebsiteItemEntity
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.CardImagesAltBinder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.CardImagesAltViewHolder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.CardImagesBinder
import net.wellavik.launcher.presentation.homescreen.cards.factory.cards.websites.viewholder.CardImagesViewHolder
import net.wellavik.planner.multi.home.HomeLayouts
import net.wellavik.planner.ui.databinding.CardImagesAltBinding
import net.wellavik.planner.ui.databinding.CardImagesBinding
import net.wellavik.planner.ui.viewholders.SimpleViewHolder

internal class WeddingWebsitesAdapter(
    private val items: MutableList<WebsiteItemEntity> = mutableListOf()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var onItemClick: ((WebsiteItemEntity) -> Unit)? = null

    /**
     * Only replaces the backing list without notifying the RecyclerView; callers must notify
     * afterwards, as EmptyStateViewHolder does with notifyDataSetChanged.
     */
    fun setItems(items: List<WebsiteItemEntity>) {
        this.items.clear()
        this.items.addAll(items)
    }

    override fun getItemCount() = items.count()

    /**
     * The view type is the enum ordinal, so onCreateViewHolder must compare against the same
     * LayoutType values.
     */
    override fun getItemViewType(position: Int) = items[position].let {
        // Example: an item with isHorizontal true yields 0 (HORIZONTAL), and false yields 1
        // (VERTICAL).
        if (it.isHorizontal) LayoutType.HORIZONTAL.ordinal else LayoutType.VERTICAL.ordinal
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val entity = items[position]
        // The binder is chosen by the holder's runtime type, so a SimpleViewHolder gets no data
        // bound but still receives the click listener below.
        if (viewHolder is CardImagesViewHolder) CardImagesBinder.bindCardImages(viewHolder, entity)
        else if (viewHolder is CardImagesAltViewHolder) CardImagesAltBinder.bindCardImagesAlt(viewHolder, entity)
        // Captures the entity for this position; when the holder is rebound, the listener is
        // replaced with one for the new item.
        viewHolder.itemView.setOnClickListener { onItemClick?.invoke(entity) }
    }

    /**
     * A view type other than the two LayoutType ordinals falls back to an empty layout wrapped in
     * SimpleViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        LayoutType.HORIZONTAL.ordinal ->
            CardImagesViewHolder(
                CardImagesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

        LayoutType.VERTICAL.ordinal ->
            CardImagesAltViewHolder(
                CardImagesAltBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )

        else ->
            SimpleViewHolder(
                LayoutInflater.from(parent.context).inflate(HomeLayouts.itemEmpty, parent, false)
            )
    }

    /**
     * Declaration order fixes the ordinals (HORIZONTAL 0, VERTICAL 1). Both getItemViewType and
     * onCreateViewHolder read them from here, so reordering keeps the two consistent.
     */
    enum class LayoutType {
        HORIZONTAL, VERTICAL
    }
}
