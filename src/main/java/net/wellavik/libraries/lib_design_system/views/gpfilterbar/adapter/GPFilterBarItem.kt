/*
 * Holds one filter entry; checked is mutable so the adapter can change the selection in place.
 */
package net.wellavik.libraries.lib_design_system.views.gpfilterbar.adapter

data class GPFilterBarItem(val id: Int, val title: String, var checked: Boolean)
