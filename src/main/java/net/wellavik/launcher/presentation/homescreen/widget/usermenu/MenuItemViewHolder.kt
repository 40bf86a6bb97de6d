/*
 * Binds one MenuItem child row, together with the handler object passed down from MenuAdapter, and
 * applies the binding at once so the row is current before layout.
 */
package net.wellavik.launcher.presentation.homescreen.widget.usermenu

import androidx.databinding.ViewDataBinding
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import net.wellavik.launcher.presentation.BindingKeys
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuItem

class MenuItemViewHolder(val binding: ViewDataBinding) : ChildViewHolder(binding.root) {
    fun bind(item: MenuItem, handler: Any) {
        binding.setVariable(BindingKeys.menuItem, item)
        binding.setVariable(BindingKeys.handler, handler)
        binding.executePendingBindings()
    }
}
