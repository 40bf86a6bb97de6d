/*
 * Shows image cards in a RecyclerView and picks one of two card layouts for each item from its
 * isHorizontal flag. getItemViewType turns each item into an enum ordinal, and onCreateViewHolder
 * inflates the binding that matches that ordinal. onBindViewHolder then has the holder load the
 * two image URLs and set a click that passes the item's link URL to the optional callback.
 */
package net.wellavik.planner.ui.fragments.wizardsheet.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.setSafeOnClickListener
import net.wellavik.planner.ui.R
import net.wellavik.planner.ui.databinding.CardImagesAltBinding
import net.wellavik.planner.ui.databinding.CardImagesBinding
import net.wellavik.planner.ui.fragments.wizardsheet.model.WizardSheetItem
import net.wellavik.planner.ui.viewholders.SimpleViewHolder

class WizardSheetAdapter(
    private val itemList: List<WizardSheetItem>,
    private val onItemClick: ((String) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private enum class ViewType {
        HORIZONTAL, VERTICAL
    }

    override fun getItemCount(): Int = itemList.size

    /**
     * Returns the enum ordinal, so HORIZONTAL gives 0 and VERTICAL gives 1; onCreateViewHolder
     * must match on these same ordinals.
     */
    override fun getItemViewType(position: Int): Int {
        return if (itemList[position].isHorizontal()) ViewType.HORIZONTAL.ordinal
        else ViewType.VERTICAL.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is VerticalViewHolder -> holder.bind(itemList[position])
            is HorizontalViewHolder -> holder.bind(itemList[position])
            else -> {}
        }
    }

    /**
     * Any view type other than the two ordinals gets an empty SimpleViewHolder, which
     * onBindViewHolder leaves unbound.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        ViewType.HORIZONTAL.ordinal -> HorizontalViewHolder(
            CardImagesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        ViewType.VERTICAL.ordinal -> VerticalViewHolder(
            CardImagesAltBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        else -> SimpleViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false))
    }

    private inner class HorizontalViewHolder(val viewBinding: CardImagesBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(item: WizardSheetItem) {
            viewBinding.bigImage.loadUrl(item.getBigImageUrl())
            viewBinding.smallImage.loadUrl(item.getSmallImageUrl())
            // Nothing happens on click when the item has no link URL or no callback was given; the
            // listener captures the item passed to this bind call.
            viewBinding.root.setSafeOnClickListener {
                item.getLinkUrl()?.let { onItemClick?.invoke(it) }
            }
        }
    }

    private inner class VerticalViewHolder(val viewBinding: CardImagesAltBinding) : RecyclerView.ViewHolder(viewBinding.root) {
        fun bind(item: WizardSheetItem) {
            viewBinding.bigImage.loadUrl(item.getBigImageUrl())
            viewBinding.smallImage.loadUrl(item.getSmallImageUrl())
            viewBinding.root.setSafeOnClickListener {
                item.getLinkUrl()?.let { onItemClick?.invoke(it) }
            }
        }
    }
}
