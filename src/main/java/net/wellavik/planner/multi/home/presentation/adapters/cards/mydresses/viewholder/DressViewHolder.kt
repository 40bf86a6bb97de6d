/*
 * Drives a card holding a nested list of dresses, backed by a DressesAdapter it owns and attaches
 * to its RecyclerView. bind fills the title, the count label and the dress list. The setters pass
 * the button, dress-tap and plus callbacks to the binding or the adapter. Assigning state forwards
 * it to the root view's setState.
 */
package net.wellavik.planner.multi.home.presentation.adapters.cards.mydresses.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.domain.homescreen.dresses.DressEntity
import net.wellavik.domain.homescreen.dresses.DressInfoEntity
import net.wellavik.launcher.presentation.base.mvvm.ViewState2
import net.wellavik.libraries.android.extensions.addSpaceBetweenItems
import net.wellavik.planner.multi.home.HomeDimenIds
import net.wellavik.planner.multi.home.databinding.LoadingStateBinding
import net.wellavik.planner.multi.home.presentation.adapters.cards.mydresses.DressesAdapter

class DressViewHolder(val binding: LoadingStateBinding) : RecyclerView.ViewHolder(binding.root) {

    val adapter: DressesAdapter = DressesAdapter()

    init {
        binding.recyclerView.apply {
            adapter = this@DressViewHolder.adapter
            addSpaceBetweenItems(itemView.context.resources.getDimensionPixelSize(HomeDimenIds.itemSpacing))
        }

        // The content description is taken from the button text present at construction, so later
        // setCountLabel calls leave it unchanged.
        with(getCountLabel()) {
            binding.button.contentDescription = this
        }
    }

    var state: ViewState2 = ViewState2.Loading
        set(value) {
            binding.root.setState(value)
            field = value
        }

    var dresses: List<DressEntity> = emptyList()
        set(value) {
            adapter.replaceItems(value)
            // replaceItems does not notify, so a full refresh is needed here, and the list then
            // returns to its first item.
            adapter.notifyDataSetChanged()
            binding.recyclerView.scrollToPosition(0)
            field = value
        }

    fun bind(info: DressInfoEntity) {
        setTitle(info.title)
        // Example: label "Dresses" with a count of 3 gives "Dresses (3)"; a count of 0 or below
        // shows only the label.
        val countLabel =
            if (info.count.toInt() > 0) "${info.label} (${info.count})" else (info.label)
        setCountLabel(countLabel)
        dresses = info.dresses
    }

    fun getCountLabel() = binding.button.text

    fun setCountLabel(label: String?) {
        binding.button.text = label
    }

    fun setOnClick(onClick: (() -> Unit)?) {
        binding.button.setOnClickListener { onClick?.invoke() }
    }

    fun setOnDressClick(onClick: ((String) -> Unit)?) {
        adapter.onItemClick = onClick
    }

    fun setPlusAction(plusAction: (() -> Unit)?) {
        binding.errorLayout.setAction(plusAction)
    }

    fun setTitle(title: String?) {
        binding.textView.text = title
    }
}
