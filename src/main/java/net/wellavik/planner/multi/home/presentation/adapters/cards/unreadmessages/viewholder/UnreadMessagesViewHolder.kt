/*
 * Wraps a banner binding in a RecyclerView holder and forwards text, banner clicks and close
 * clicks to the binding's root view.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.unreadmessages.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.home.databinding.BasicBannerBinding

internal class UnreadMessagesViewHolder(
    private val viewBinding: BasicBannerBinding,
) : RecyclerView.ViewHolder(viewBinding.root) {

    private var bannerClickListener: (() -> Unit)? = null

    fun setBannerClickListener(listener: (() -> Unit)?) {
        // The lambda captures this call's listener, so passing null installs a click handler that
        // does nothing rather than removing it.
        viewBinding.root.setOnClickListener { listener?.invoke() }
        bannerClickListener = listener
    }

    fun bindCloseClick(listener: (() -> Unit)?) {
        viewBinding.root.onCloseClick = listener
    }

    fun bindText(text: String?) {
        viewBinding.root.text = text
    }
}
