/*
 * Renders each PostSignupItem as a card in a RecyclerView and forwards card taps to the
 * onItemClick callback, passing the item's URL and tracking event. Each holder hides an empty
 * title or subtitle. When an item has no icon id, the holder falls back to a tinted brand mark. A
 * click listener is attached only when the item has an action URL.
 */
package net.wellavik.launcher.presentation.screens.main.postsignup.adapter

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import mx.com.wellavik.launcher.R
import net.wellavik.launcher.presentation.screens.main.postsignup.model.PostSignupContent
import net.wellavik.launcher.presentation.screens.main.postsignup.model.PostSignupItem
import net.wellavik.libraries.android.extensions.color
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.planner.ui.databinding.ViewHolderLinkCardBinding

/**
 * The callback is nullable; when it is null, taps on cards do nothing.
 */
internal class LinkCardAdapter(
    private val itemList: List<PostSignupItem>,
    private val onItemClick: ((String, PostSignupContent.TrackingEvent?) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LinkCardViewHolder(
            viewBinding = ViewHolderLinkCardBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder only ever creates LinkCardViewHolder, so this check always passes.
        if (viewHolder is LinkCardViewHolder) {
            viewHolder.bind(itemList[position])
        }
    }

    /**
     * Shows the brand mark drawable tinted with color_primary. SRC_IN keeps the drawable's shape
     * but paints it entirely in the primary color.
     */
    private fun applyBrandMark(view: ImageView) {
        view.setImageResource(R.drawable.prism_ic_brand_mark)
        val context = view.context
        view.setColorFilter(context.color(R.color.color_primary), PorterDuff.Mode.SRC_IN)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    private inner class LinkCardViewHolder(private val viewBinding: ViewHolderLinkCardBinding) :
        RecyclerView.ViewHolder(viewBinding.root) {

        fun bind(item: PostSignupItem) {
            bindIcon(viewBinding.icon, item.count)
            bindTitle(viewBinding.itemTitle, item.title)
            bindSubtitle(viewBinding.itemSubtitle, item.subtitle)
            bindOnClick(viewBinding.root, item.action, item.tracking)
        }

        /**
         * The item's count is used as a drawable resource id. A null id falls through the elvis to
         * applyBrandMark.
         */
        private fun bindIcon(view: ImageView, icon: Int?) {
            icon?.let {
                viewBinding.icon.setImageResource(it)
            } ?: applyBrandMark(view)
        }

        private fun bindTitle(view: TextView, title: String?) {
            // An empty string is treated like null, so a blank title takes no space.
            if (title.isNullOrEmpty()) {
                view.gone()
            } else {
                view.visible()
                view.text = title
            }
        }

        private fun bindSubtitle(view: TextView, subtitle: String?) {
            if (subtitle.isNullOrEmpty()) {
                view.gone()
            } else {
                view.visible()
                view.text = subtitle
            }
        }

        /**
         * No listener is set when the URL is null. Otherwise the captured URL and tracking event
         * are handed to onItemClick on each tap.
         */
        private fun bindOnClick(view: MaterialCardView, itemUrl: String?, tracking: PostSignupContent.TrackingEvent?) {
            itemUrl?.let {
                view.setOnClickListener(null)
                view.setOnClickListener { _ ->
                    onItemClick?.invoke(it, tracking)
                }
            }
        }
    }
}
