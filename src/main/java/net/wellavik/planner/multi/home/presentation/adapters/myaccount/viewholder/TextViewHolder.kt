/*
 * Binds a single-text row; the binding's root is the text view, and bindValue replaces its whole
 * text.
 */
package net.wellavik.planner.multi.home.presentation.adapters.myaccount.viewholder

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.home.databinding.SingleTextBinding

class TextViewHolder(val viewBinding: SingleTextBinding) : RecyclerView.ViewHolder(viewBinding.root) {

    fun bindValue(value: String) {
        viewBinding.root.text = value
    }
}
