/*
 * Binds a title text and a click action; with a null onClick the action view still takes clicks
 * but does nothing.
 */
package net.wellavik.planner.ui.viewholders

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.ui.databinding.TitleBinding

class TitleViewHolder(private val binding: TitleBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(title: String, onClick: (() -> Unit)?) {
        binding.tvListTitle.text = title
        binding.action.setOnClickListener { onClick?.invoke() }
    }
}
