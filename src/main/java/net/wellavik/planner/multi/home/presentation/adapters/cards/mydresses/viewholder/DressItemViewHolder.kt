/*
 * Shows one dress as an image card: bind copies the entity's image URL into imageUrl, whose setter
 * loads it into the card image, and assigning onClick installs a click listener on the root view.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.mydresses.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.dresses.DressEntity
import net.wellavik.libraries.android.extensions.loadUrl
import net.wellavik.planner.multi.home.databinding.ImageCardBinding as ViewHolderDressItemV2Binding

class DressItemViewHolder(
    val binding: ViewHolderDressItemV2Binding
) : RecyclerView.ViewHolder(binding.root) {

    var imageUrl: String? = null
        set(value) {
            // A null URL leaves whatever image a recycled view already showed.
            value?.let { image ->
                binding.image.loadUrl(image)
            }
            field = value
        }

    fun bind(dress: DressEntity) {
        imageUrl = dress.imageUrl
    }

    var onClick: (() -> Unit)? = null
        set(value) {
            binding.root.setOnClickListener { value?.invoke() }
            field = value
        }
}
