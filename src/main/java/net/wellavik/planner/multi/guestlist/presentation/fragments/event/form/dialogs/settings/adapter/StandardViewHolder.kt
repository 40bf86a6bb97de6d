/*
 * Represents a standard settings row whose title property reads and writes the title text view.
 * setOnItemClick wires both the icon's tap and its accessibility labels.
 */
package net.wellavik.planner.multi.guestlist.presentation.fragments.event.form.dialogs.settings.adapter

import androidx.recyclerview.widget.RecyclerView
import net.wellavik.planner.multi.guestlist.databinding.ViewHolderEventFormSettingItemBinding

class StandardViewHolder(
    private val view: ViewHolderEventFormSettingItemBinding
) : RecyclerView.ViewHolder(view.root), AccessibleItem {

    private var onItemClick: (() -> Unit)? = null

    var title: String
        get() = view.title.text.toString()
        set(value) {
            view.title.text = value
        }

    fun setOnItemClick(click: (() -> Unit)?) {
        onItemClick = click
        view.iconView.setOnClickListener {
            click?.invoke()
        }
        // The adapter sets the title before calling setOnItemClick, so the description is built
        // from the current title.
        view.iconView.prepareAccessibility(title)
    }
}
