/*
 * Default View extensions for screens with a user menu: one announces the group name and message
 * joined by a space, the other moves accessibility focus to the view's tvName child.
 */
package net.wellavik.launcher.presentation.utils

import android.view.View
import android.widget.TextView
import net.wellavik.launcher.presentation.ViewIds
import net.wellavik.libraries.accessibility.extensions.focusForAccessibility

interface UserMenuAccessibility {
    fun View.playUserMenuGroupStateForAccessibility(group: String, message: String) {
        announceForAccessibility("$group $message")
    }

    fun View.focusUserMenuForAccessibility() {
        val tvName = findViewById<TextView>(ViewIds.tvName)
        tvName.focusForAccessibility()
    }
}
