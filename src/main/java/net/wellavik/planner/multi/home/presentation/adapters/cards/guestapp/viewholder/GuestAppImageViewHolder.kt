/*
 * Shows one guest's image in a clickable list item. bind loads the guest's imageUrl, and
 * setOnClickListener routes taps on the whole item to one callback.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.guestapp.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.guest.GuestItem
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.planner.multi.home.databinding.CardImageBinding

internal class GuestAppImageViewHolder(val viewBinding: CardImageBinding) : RecyclerView.ViewHolder(viewBinding.root) {
    private var imageUrl: String? = null

    var onClickAction: (() -> Unit)? = null

    fun bind(guest: GuestItem) {
        setImageUrl(guest.imageUrl)
    }

    fun setImageUrl(imageUrl: String?) {
        // A null URL skips loading, so the view keeps any image from a previous bind while the
        // field is still cleared.
        imageUrl?.let {
            viewBinding.imageView.loadUrl(it)
        }
        this.imageUrl = imageUrl
    }

    fun setOnClickListener(onClick: (() -> Unit)?) {
        viewBinding.root.setOnClickListener { onClick?.invoke() }
        onClickAction = onClick
    }
}
