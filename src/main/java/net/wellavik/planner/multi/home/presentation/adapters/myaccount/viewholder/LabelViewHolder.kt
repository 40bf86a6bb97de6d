/*
 * Binds a label row whose root view is itself the text view, so bindValue writes straight onto the
 * root.
 */
package net.wellavik.planner.multi.home.presentation.adapters.myaccount.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.home.databinding.SimpleTextBinding

class LabelViewHolder(val viewBinding: SimpleTextBinding) : RecyclerView.ViewHolder(viewBinding.root) {

    fun bindValue(value: String) {
        viewBinding.root.text = value
    }
}
