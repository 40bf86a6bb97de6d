/*
 * Binds one checklist row: a title, a subtitle and a check view whose state also strikes through
 * the title. Row clicks and check-view clicks go to two replaceable callbacks, and animateCheck
 * animates what the checked setter does instantly.
 */
package net.wellavik.planner.ui.viewholders.checklistitem

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.libraries.android.extensions.animateStrike
import net.wellavik.libraries.android.extensions.strikeText
import net.wellavik.planner.ui.databinding.CheckListItemBinding

data class CheckListItemViewHolder(val binding: CheckListItemBinding) : RecyclerView.ViewHolder(binding.root) {

    var checked: Boolean = false
        set(value) {
            field = value
            binding.checkView.setChecked(value, false)
            run {
                // Reads back the value just stored, so a 12-character title is struck over all 12
                // characters when checked, and a length of 0 clears the strike.
                val len = if (checked) binding.tvTitle.length() else 0
                binding.tvTitle.strikeText(len)
            }
        }

    var checkClickListener: (() -> Unit)? = null
    var itemClickListener: (() -> Unit)? = null

    init {
        // The listeners look up the callbacks at click time, so reassigning them on rebind needs
        // no new registration, and a null callback ignores the click.
        binding.checkView.setOnClickListener { checkClickListener?.invoke() }
        binding.root.setOnClickListener { itemClickListener?.invoke() }
    }

    fun setTitle(title: String?) {
        binding.tvTitle.text = title
    }

    fun setSubtitle(subtitle: String?) {
        binding.tvSubtitle.text = subtitle
    }

    /**
     * Does not update the checked property.
     */
    fun animateCheck(onAnimationEnd: () -> Unit) {
        binding.tvTitle.animateStrike(forward = true)
        // The second argument keeps its default; only the end callback is passed.
        binding.checkView.setChecked(true, onEnd = onAnimationEnd)
    }
}
