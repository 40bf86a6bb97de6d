/*
 * Binds a MenuGroup header row through data binding. When the group has a non-empty submenu, it
 * also gives the row an accessibility click action whose spoken label reads expand or collapse.
 * Other groups get a null delegate, which clears any delegate left on a recycled row by an earlier
 * expandable group.
 */
package net.wellavik.launcher.presentation.homescreen.widget.usermenu

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.databinding.ViewDataBinding
import net.wellavik.launcher.presentation.BindingKeys
import net.wellavik.launcher.presentation.StringIds
import net.wellavik.launcher.presentation.homescreen.model.menu.MenuGroup

class GroupViewHolder(val binding: ViewDataBinding) :
    com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder(binding.root) {

    fun bind(group: MenuGroup) {

        //Bind menu group data
        binding.setVariable(BindingKeys.menuGroup, group)

        // Applies the bound values now rather than on the next frame, so the row shows this group
        // before it is laid out.
        binding.executePendingBindings()

        //Set custom accessibility expand action
        ViewCompat.setAccessibilityDelegate(itemView, group.takeIf { !group.submenu.isNullOrEmpty() }
            ?.let { ExpandAccessibilityDelegate(it) })
    }

    class ExpandAccessibilityDelegate(private val group: MenuGroup) : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Read on every node-info request, so the label follows the group's state at that
            // moment.
            val isExpanded = group.isExpanded
            info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat(
                AccessibilityNodeInfoCompat.ACTION_CLICK,
                host.resources.getString(
                    if (isExpanded) StringIds.collapseAction else StringIds.expandAction))
            )
        }
    }
}
