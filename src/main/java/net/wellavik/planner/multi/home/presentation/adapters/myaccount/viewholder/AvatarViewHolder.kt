/*
 * Binds an avatar row; bindColor and bindName also keep their last input in the name and color
 * fields, while bindImageUrl only updates the view.
 */
package net.wellavik.planner.multi.home.presentation.adapters.myaccount.viewholder

import android.content.res.ColorStateList
import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.home.HomeResources
import net.wellavik.planner.multi.home.databinding.AvatarRowBinding
import java.util.Locale

class AvatarViewHolder(
    val viewBinding: AvatarRowBinding
) : RecyclerView.ViewHolder(viewBinding.root) {
    var name: String? = null
    var color: Int? = null

    fun bindColor(color: Int?) {
        viewBinding.avatar.color = color?.let { ColorStateList.valueOf(color) }
        this.color = color
    }

    fun bindImageUrl(value: String?) {
        viewBinding.avatar.imageUrl = value
    }

    fun bindName(name: String?) {
        viewBinding.apply {
            nameText.text = itemView.context.getString(HomeResources.nameFormat, name)
            // A null or empty name gives a null letter; "zed" gives "Z", uppercased in the
            // device's default locale.
            avatar.letter = name?.firstOrNull()?.toString()?.uppercase(Locale.getDefault())
        }
        this.name = name
    }
}
