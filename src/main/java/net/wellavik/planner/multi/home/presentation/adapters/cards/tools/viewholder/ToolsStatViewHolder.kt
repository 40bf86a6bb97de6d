/*
 * Fills one tool stat card with its title, value text and an icon chosen from the stat's type.
 * ToolsAdapter calls bind inside with(holder), because bind is an extension on ToolStat declared
 * in this class.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.tools.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.toolsstats.ToolStat
import net.wellavik.planner.multi.home.databinding.MaterialCardImageBinding as ViewHolderToolsStatsItemBinding

class ToolsStatViewHolder(private val viewBinding: ViewHolderToolsStatsItemBinding) :
    RecyclerView.ViewHolder(viewBinding.root) {

    private var iconRes: Int? = null

    fun setTitle(title: String?) {
        viewBinding.title.text = title
    }

    fun setValue(value: String?) {
        viewBinding.subtitle.text = value
    }

    fun setIconRes(iconRes: Int?) {
        this.iconRes = iconRes
        iconRes?.let {
            viewBinding.icon.setImageResource(it)
        }
    }

    fun ToolStat.bind() {
        setTitle(this.title)
        setValue(this.value)
        // navIcon always yields a drawable, so every bind replaces the icon of a recycled card.
        val iconImage = this.type.navIcon
        setIconRes(iconImage)
    }
}
