/*
 * Shows a titled button and a description above a horizontal list of website cards, backed by its
 * own WeddingWebsitesAdapter. setItems pushes a new list into the adapter, refreshes it and
 * scrolls back to the first card. The action button's callback is wrapped by
 * setSafeOnClickListener.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.weddingwebsite.viewholder

import android.view.View
import net.wellavik.domain.homescreen.websites.WebsiteItemEntity
import net.wellavik.libraries.android.extensions.addSpaceBetweenItems
import net.wellavik.planner.multi.home.HomeDimenIds
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.planner.multi.home.databinding.ButtonRecyclerBinding as EmptyStateBinding
import net.wellavik.planner.multi.home.presentation.adapters.cards.weddingwebsite.WeddingWebsitesAdapter

internal class EmptyStateViewHolder(view: View) {
    private val viewBinding = EmptyStateBinding.bind(view)
    private var title: String? = null
    private var currentItems: List<WebsiteItemEntity> = emptyList()
    private var onActionClick: (() -> Unit)? = null
    /**
     * Each holder owns one adapter, which starts empty and is attached once in init.
     */
    private val adapter = WeddingWebsitesAdapter()

    init {
        viewBinding.list.apply {
            setAdapter(this@EmptyStateViewHolder.adapter)
            // Spacing between cards comes from a dimension resource converted to pixels for the
            // current display.
            addSpaceBetweenItems(context.resources.getDimensionPixelSize(HomeDimenIds.itemSpacing))
        }
    }

    fun setTitle(text: String?) {
        // The title text goes on the button view, while setDescription writes to the view named
        // title.
        viewBinding.button.text = text
        title = text
    }

    fun setDescription(text: String?) {
        viewBinding.title.text = text
    }

    fun setItems(value: List<WebsiteItemEntity>) {
        adapter.setItems(value)
        // Needed because adapter.setItems does not notify; without it the list would keep showing
        // the old cards.
        adapter.notifyDataSetChanged()
        // Resets the horizontal scroll so a new list starts at its first card instead of the
        // previous offset.
        viewBinding.list.scrollToPosition(0)
        currentItems = value
    }

    fun setOnActionClick(onClick: (() -> Unit)?) {
        viewBinding.button.apply { setSafeOnClickListener { onClick?.invoke() } }
        onActionClick = onClick
    }
}
